package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.jid.ContactJid;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.search.ChatSearchIndex;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The quick reply screen, opened from the manifest with the chat's jid. */
@RunWith(RobolectricTestRunner.class)
public class MessageReplyActivityTest {
    /** The message stores the reply goes to, made anew for each test and put back after it. */
    public static final Class<?>[] STORES = {DeliveryTracker.class, MessageStore.class, DbHelper.class, DatabaseProvider.class,
            ChatIdMapper.class, PropertyStore.class, MessageCacheHolder.class, MessageBinder.class, MessageLinkManager.class,
            MessageLinkStore.class};
    AppSingletons stores;

    @Before
    public void setUp() throws Exception {
        stores = AppSingletons.setAside(STORES);
    }

    @After
    public void tearDown() throws Exception {
        stores.putBack();
    }

    private static MessageReplyActivity open(String jid, String name, boolean blocked) {
        ChatInfo chat = new ChatInfo(ContactJid.fromString(jid));
        chat.contactName = name;
        chat.blocked = blocked;
        ContactStore2.getInstance().save(chat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReplyActivity.class).putExtra("jid", jid);
        return Robolectric.buildActivity(MessageReplyActivity.class, intent).setup().get();
    }

    private static String sentText(String jid) {
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(
                "SELECT data FROM messages WHERE key_remote_jid = ? AND key_from_me = 1", new String[]{jid})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void chosenQuickReplyIsSentWithTheSendKey() {
        MessageReplyActivity activity = open("15550101@user.lanvedor.com", "Ana", false);
        assertEquals("Ana", ((TextView) activity.findViewById(R.id.reply_title)).getText().toString());
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.reply_list);
        assertEquals(3, list.getChildCount());

        list.getChildAt(1).performClick();
        EditText entry = (EditText) activity.findViewById(R.id.reply_entry);
        assertEquals("On my way", entry.getText().toString());

        entry.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("On my way", sentText("15550101@user.lanvedor.com"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockedContactGetsTheReplyOnlyAfterUnblocking() {
        MessageReplyActivity activity = open("15550102@user.lanvedor.com", "Ben", true);
        EditText entry = (EditText) activity.findViewById(R.id.reply_entry);
        entry.setText("See you");
        entry.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(null, sentText("15550102@user.lanvedor.com"));
        assertFalse(activity.isFinishing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("See you", sentText("15550102@user.lanvedor.com"));
        assertFalse(ContactStore2.getInstance().getContact(ContactJid.fromString("15550102@user.lanvedor.com")).blocked);
        assertTrue(activity.isFinishing());
    }
}
