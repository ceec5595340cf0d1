package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.call.signal.Message2;
import app.time.Clock;
import app.ui.ArchivedChatStore;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;

import d.g.t.AppPreferences;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home chat list and the chat screen, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final UserJid CY = UserJid.fromString("15550103@user.lanvedor.com");
    static final UserJid DEE = UserJid.fromString("15550104@user.lanvedor.com");

    Application app;
    ContactStore2 contacts;

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
            AppPreferences.class, AppResources.class, AppGlobals.class, BlockStore.class, BlockManager.class, AsyncTaskRunner.class,
            DbHelper.class, DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class,
            PropertyStore.class, MessageLinkManager.class, MessageLinkStore.class, MessageStore.class, ReceiptStore.class,
            ArchivedChatStore.class, Clock.class};

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        singletons = AppSingletons.setAside(SINGLETONS);
        // Registered, as the chat screen's rows of own messages (a live location) expect.
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        contacts = ContactStore2.getInstance();
        chat(ANA, "Ana", 2000L);
        chat(BEN, "Ben", 3000L);
        chat(CY, "Cy", 1000L);
        chat(DEE, "Dee", 0L);
        // Cy's chat is archived.
        ContentValues hidden = new ContentValues();
        hidden.put("hidden", 1);
        MessageStore.getInstance().writeChat(CY, null, hidden);
    }

    /** Other tests find the app's stores as they were. */
    @After
    public void tearDown() throws Exception {
        singletons.putBack();
    }

    /** A contact, and a chat with it holding one message of that time (none for 0). */
    private void chat(UserJid jid, String name, long messageTime) {
        ChatInfo chat = contacts.getContactInfo(jid);
        chat.displayName = name;
        contacts.save(chat);
        if (messageTime != 0) {
            MessageStore.getInstance().insertMessage(MessageStore.newMessage(new Message2.MessageKey(jid, false, "m" + messageTime), messageTime, (byte) 0, 0, 0));
        }
    }

    private static String name(ListView list, int position) {
        return ((ConversationsFragment.ConversationRow) list.getItemAtPosition(position)).jid.getRawString();
    }

    @Test
    public void homeListsTheChatsNewestFirstSearchesThemAndOpensOne() {
        Message2 status = MessageStore.newMessage(new Message2.MessageKey(AccountHolder.instance, false, "s1"), 4000L, (byte) 0, 0, 0);
        status.senderJid = ANA;
        assertTrue(MessageStore.getInstance().insertMessage(status));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConversationsFragment fragment = (ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        ListView list = fragment.getListView();
        // The search bar heads the list; archived chats, contacts without a chat and the statuses are left out.
        assertEquals(2, fragment.conversationAdapter.getCount());
        assertEquals(BEN.getRawString(), name(list, 1));
        assertEquals(ANA.getRawString(), name(list, 2));

        fragment.searchBar.setText("an");
        long end = SystemClock.uptimeMillis() + 5000;
        while (fragment.conversationAdapter.getCount() != 1 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, fragment.conversationAdapter.getCount());
        // The searched word stands out in the name that matched.
        Spanned shown = (Spanned) ((TextView) fragment.conversationAdapter.getView(0, null, list).findViewById(R.id.conversations_row_contact_name)).getText();
        StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("An", shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());

        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());

        Conversation conversation = Robolectric.buildActivity(Conversation.class, opened).setup().get();
        assertEquals("Ana", conversation.getTitle().toString());
    }

    @Test
    public void theArchivedRowOpensTheArchivedChatsWhoseBannerCanBePutAway() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConversationsFragment fragment = (ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        assertEquals("Archived chats (1)", fragment.footerView.getText().toString());
        fragment.footerView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();

        ArchivedConversationsActivity archived = Robolectric.buildActivity(ArchivedConversationsActivity.class, opened).setup().get();
        assertEquals("Archived chats", archived.getTitle().toString());
        ArchivedConversationsFragment list = (ArchivedConversationsFragment) archived.getSupportFragmentManager()
                .findFragmentById(R.id.archived_conversations_container);
        assertEquals(1, list.conversationAdapter.getCount());
        assertEquals(CY, list.conversationAdapter.getItem(0).jid);
        assertEquals(android.view.View.GONE, list.searchBar.getVisibility());

        list.educationView.findViewById(R.id.archived_chats_education_ignore).performClick();
        assertEquals(android.view.View.GONE, list.educationView.getVisibility());
        assertFalse(AppPreferences.getInstance().prefs.getBoolean("show_ignore_archived_chats_settings_education", true));
        Intent settings = shadowOf(archived).getNextStartedActivity();
        assertEquals(SettingsNotifications.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("extra_scroll_to_archived_settings", false));
    }

    @Test
    public void aChatArchivedFromItsMenuLeavesTheListForTheArchivedRowAndUnarchivingBringsItBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConversationsFragment fragment = (ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        Conversation ana = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(app, ANA)).setup().get();
        Menu menu = ContactChatTest.menu(ana);
        assertFalse(menu.findItem(25).isVisible());
        ana.onOptionsItemSelected(menu.findItem(26));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.conversationAdapter.getCount());
        assertEquals("Archived chats (2)", fragment.footerView.getText().toString());
        assertTrue(ContactChatTest.menu(ana).findItem(25).isVisible());

        fragment.footerView.performClick();
        ArchivedConversationsActivity archived = Robolectric.buildActivity(ArchivedConversationsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ArchivedConversationsFragment list = (ArchivedConversationsFragment) archived.getSupportFragmentManager()
                .findFragmentById(R.id.archived_conversations_container);
        assertEquals(ANA, list.conversationAdapter.getItem(1).jid);
        list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount() + 1, 0);
        Conversation again = Robolectric.buildActivity(Conversation.class, shadowOf(archived).getNextStartedActivity()).setup().get();
        assertEquals("Ana", again.getTitle().toString());
        menu = ContactChatTest.menu(again);
        assertNull(menu.findItem(26));
        again.onOptionsItemSelected(menu.findItem(25));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.conversationAdapter.getCount());
        assertEquals(ANA.getRawString(), name(fragment.getListView(), 2));
        assertEquals(1, list.conversationAdapter.getCount());
    }

    @Test
    public void theChatScreenBlocksItsContactOnceConfirmed() {
        // Named by the address book only.
        ChatInfo ana = contacts.getContactInfo(ANA);
        ana.displayName = null;
        ana.contactName = "Ana";
        contacts.save(ana);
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
