package com.lanvedor.status.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvedor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.main.common.BundleKeys;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import app.velrevo.DatabaseProvider;
import app.velrevo.MessageStore;

/** The status screens, started from the manifest with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {
    static final UserJid BEN = UserJid.fromString("15550122@user.lanvedor.com");

    /** Each test starts without statuses. */
    @Before
    public void setUp() {
        DatabaseProvider.getInstance().getDatabase().delete("messages", null, null);
        DatabaseProvider.getInstance().getDatabase().delete("status_list", null, null);
    }

    /** A live status posted an hour ago; a null sender posts the user's own. */
    static Message2 post(String id, UserJid sender, String text) {
        SystemMessage status = new SystemMessage(new Message2.MessageKey(AccountHolder.instance, sender == null, id), System.currentTimeMillis() - 3_600_000L, (byte) 0);
        status.senderJid = sender;
        status.setText(text);
        assertTrue(MessageStore.getInstance().insertMessage(status));
        return status;
    }

    static String sentText(UserJid chat) {
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(
                "SELECT data FROM messages WHERE key_remote_jid = ? AND key_from_me = 1", new String[]{chat.getRawString()})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void aReplyGoesToTheStatusSendersChat() {
        Message2 status = post("r1", BEN, "at the beach");
        Bundle extras = new Bundle();
        BundleKeys.putKey(extras, status.key);
        StatusReplyActivity activity = Robolectric.buildActivity(StatusReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatusReplyActivity.class).putExtras(extras)).setup().get();
        assertEquals("at the beach", ((TextView) activity.findViewById(R.id.status_reply_quote)).getText().toString());

        activity.findViewById(R.id.status_reply_send).performClick();
        assertFalse(activity.isFinishing());
        activity.entry.setText("Enjoy!");
        activity.findViewById(R.id.status_reply_send).performClick();
        assertEquals("Enjoy!", sentText(BEN));
        assertTrue(activity.isFinishing());
    }
}
