package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.chat.block.BlockDialogController;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;

import d.g.t.AppContext;
import d.g.t.AppPreferences;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home chat list and the chat screen, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatScreensTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final UserJid CY = UserJid.fromString("15550103@user.lanvedor.com");

    Application app;
    ContactStore2 contacts;

    static void reset(Class<?> cls) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        for (Class<?> cls : new Class<?>[]{ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
                AppPreferences.class, AppResources.class, AppGlobals.class, BlockStore.class, BlockManager.class, AsyncTaskRunner.class}) {
            reset(cls);
        }
        contacts = ContactStore2.getInstance();
        chat(ANA, "Ana", 2000L);
        chat(BEN, "Ben", 3000L);
        chat(CY, "Cy", 0L);
    }

    private void chat(UserJid jid, String name, long lastMessageTime) {
        ChatInfo chat = contacts.getContactInfo(jid);
        chat.displayName = name;
        chat.lastMessageTime = lastMessageTime;
        contacts.save(chat);
    }

    private static String name(ListView list, int position) {
        return ((ConversationsFragment.ConversationRow) list.getItemAtPosition(position)).jid.getRawString();
    }

    @Test
    public void homeListsTheChatsNewestFirstSearchesThemAndOpensOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConversationsFragment fragment = (ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        ListView list = fragment.getListView();
        // The search bar heads the list; a chat without messages is left out.
        assertEquals(2, fragment.conversationAdapter.getCount());
        assertEquals(BEN.getRawString(), name(list, 1));
        assertEquals(ANA.getRawString(), name(list, 2));

        fragment.searchBar.setText("an");
        long end = SystemClock.uptimeMillis() + 5000;
        while (fragment.conversationAdapter.getCount() != 1 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, fragment.conversationAdapter.getCount());

        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());

        Conversation conversation = Robolectric.buildActivity(Conversation.class, opened).setup().get();
        assertEquals("Ana", conversation.getTitle().toString());
    }

    @Test
    public void theChatScreenBlocksItsContactOnceConfirmed() {
        Conversation conversation = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(app, ANA)).setup().get();
        conversation.blockDialogController.confirmBlock(conversation.chat);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Block Ana? Blocked contacts can no longer call you or send you messages.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long end = SystemClock.uptimeMillis() + 5000;
        while (!conversation.isFinishing() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contacts.isBlocked(ANA));
        assertEquals("Ana is blocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(conversation.isFinishing());
    }
}
