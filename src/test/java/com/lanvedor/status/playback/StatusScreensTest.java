package com.lanvedor.status.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvedor.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.call.signal.Message2;
import app.core.feed.share.model.ShareResult;
import app.core.messages.types.SystemMessage;
import app.main.common.BundleKeys;
import app.system.ConnectionState;
import app.ui.GarvoriaRuntime;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import app.velrevo.DatabaseProvider;
import app.velrevo.MessageStore;
import d.g.xa.share.ShareIntentLauncher;
import d.g.xa.share.deps.ShareDeps;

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

    @Test
    public void ownStatusesAreSharedAsFilesThroughTheChooser() throws Exception {
        Message2 text = post("s1", null, "hello");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Pick");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(target, chooser);
        ShareIntentLauncher launcher = new ShareIntentLauncher(ConnectionState.INSTANCE, new ShareDeps(ConnectionState.INSTANCE, GarvoriaRuntime.getInstance()));

        // A text status goes as its picture; the files are made off the main thread.
        ShareResult[] result = new ShareResult[1];
        Thread worker = new Thread(() -> result[0] = launcher.buildShareChooser(Arrays.asList(text), host));
        worker.start();
        worker.join();
        Intent send = result[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(result[0].uris.get(0), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
