package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import app.call.signal.Message2;
import app.call.signal.message.ActionMessage;
import app.call.signal.message.AlbumMessage;
import app.conversation.location.LiveLocationManager;
import app.conversation.rows.ConversationRowCall;
import app.conversation.rows.ConversationRowEvent;
import app.conversation.rows.LiveLocationRow;
import app.core.CoreServices;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.services.ConversationServices;
import app.settings.ChatSettingsStore;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ChatPreferences;
import app.ui.ConversationTracker;
import app.ui.GroupParticipantsStore;
import app.ui.PresenceManager;
import app.ui.core.ClockSource;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.GroupStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;
import app.velrevo.group.GroupParticipant;

import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.location.GroupChatLiveLocationsActivity;

import d.g.t.AppPreferences;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The chat screen: its messages as rows, and the menus of a group's and a list's chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final GroupJid GROUP = GroupJid.fromString("15550101-1600000000@group.lanvedor.com");
    static final ContactJid LIST = ContactJid.fromString("1600000001@broadcast");

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
            AppPreferences.class, AppResources.class, AppGlobals.class, BlockStore.class, BlockManager.class, AsyncTaskRunner.class,
            DbHelper.class, DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class,
            PropertyStore.class, MessageLinkManager.class, MessageLinkStore.class, MessageStore.class, ReceiptStore.class, Clock.class,
            ChatPreferences.class, ConversationServices.class, ConversationTracker.class, CoreServices.class, PresenceManager.class,
            GroupParticipantsStore.class, ChatSettingsStore.class, ClockSource.class,
            app.core.SystemServices.class, app.util.TextFormatter.class, app.conversation.location.LiveLocationManager.class};

    Application app;
    ContactStore2 contacts;

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").putString("push_name", "Me").commit();
        contacts = ContactStore2.getInstance();
        name(ANA, "Ana");
        name(GROUP, "Hikers");
        name(LIST, "Friends");
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
    }

    private void name(ContactJid jid, String name) {
        ChatInfo chat = contacts.getContactInfo(jid);
        chat.displayName = name;
        contacts.save(chat);
    }

    private static Message2 store(ContactJid chat, boolean fromMe, String id, long time, byte type, String text) {
        Message2 message = MessageStore.newMessage(new Message2.MessageKey(chat, fromMe, id), time, type, 0, 0);
        if (message instanceof AlbumMessage) {
            ((AlbumMessage) message).fileName = text;
        } else {
            message.setText(text);
        }
        MessageStore.getInstance().insertMessage(message);
        return message;
    }

    private static Conversation open(ContactJid jid) {
        return Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), jid)).setup().get();
    }

    private static Menu menu(Conversation conversation) {
        RoboMenu menu = new RoboMenu(conversation);
        conversation.onCreateOptionsMenu(menu);
        conversation.onPrepareOptionsMenu(menu);
        return menu;
    }

    static String titles(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                titles.append(titles.length() == 0 ? "" : "|").append(item.getTitle());
                if (item.hasSubMenu()) {
                    titles.append(" [").append(titles(item.getSubMenu())).append("]");
                }
            }
        }
        return titles.toString();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theChatScreenShowsTheChatsStoredMessagesAsRowsOldestFirst() {
        store(ANA, false, "a1", 1000L, (byte) 0, "Hi there");
        store(ANA, true, "a2", 2000L, (byte) 0, "Hello Ana");
        store(GROUP, false, "g1", 1500L, (byte) 0, "Not this chat");
        Conversation conversation = open(ANA);

        assertEquals(2, conversation.messagesAdapter.getCount());
        ConversationRow first = (ConversationRow) conversation.messagesAdapter.getView(0, null, conversation.messagesView);
        ConversationRow second = (ConversationRow) conversation.messagesAdapter.getView(1, null, conversation.messagesView);
        assertEquals("Hi there", first.textView.getText().toString());
        assertEquals("Hello Ana", second.textView.getText().toString());
        assertEquals(android.view.Gravity.END, second.getGravity() & android.view.Gravity.END);
    }

    @Test
    public void aGroupsMenuOffersExitAndTheParticipantPickerToMembersOnly() {
        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false)));
        assertEquals("Message a participant|Group info|Group media|Search|Mute notifications|Wallpaper"
                        + "|More [Report|Exit group|Clear chat|Export chat|Add shortcut]",
                titles(menu(open(GROUP))));

        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ANA, false)));
        assertEquals("Group info|Group media|Search|Mute notifications|Wallpaper|More [Report|Clear chat|Export chat|Add shortcut]",
                titles(menu(open(GROUP))));
    }

    @Test
    public void aListsMenuHasNoMuteAndItsInfoItemOpensTheListInfo() {
        Conversation conversation = open(LIST);
        Menu menu = menu(conversation);
        assertEquals("List info|List media|Search|Wallpaper|More [Clear chat|Export chat|Add shortcut]", titles(menu));

        conversation.onOptionsItemSelected(menu.findItem(21));
        assertEquals(ListChatInfo.class.getName(), shadowOf(conversation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void muteTurnsTheMuteItemIntoUnmute() {
        Conversation conversation = open(GROUP);
        Menu menu = menu(conversation);
        conversation.onOptionsItemSelected(menu.findItem(4));
        conversation.onPrepareOptionsMenu(menu);
        assertEquals("Unmute notifications", menu.findItem(4).getTitle().toString());
        assertTrue(ChatPreferences.getInstance().isMuted(GROUP));
    }

    @Test
    public void exitingAGroupTakesTheOwnAccountOutOfItsParticipants() throws Exception {
        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false)));
        Conversation conversation = open(GROUP);
        Menu menu = menu(conversation);
        conversation.onOptionsItemSelected(menu.findItem(1).getSubMenu().findItem(23));
        idleUntil(() -> !GroupParticipantsStore.getInstance().isMember(GROUP));
        // The progress shown while it is done goes once it is.
        idleUntil(() -> conversation.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.PROGRESS_TAG) == null);
        assertNull(conversation.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.PROGRESS_TAG));
        assertEquals(Arrays.asList(ANA), Arrays.asList(GroupStore.getInstance().getParticipants(GROUP).getParticipants().toArray()));
    }

    @Test
    public void exportSendsTheChatAsTextWithMediaNamesOnlyWhenAsked() throws Exception {
        store(GROUP, false, "g1", 1000L, (byte) 0, "Trail at nine");
        store(GROUP, true, "g2", 2000L, (byte) 9, "map.pdf");
        for (boolean withMedia : new boolean[]{true, false}) {
            Conversation conversation = open(GROUP);
            conversation.onOptionsItemSelected(menu(conversation).findItem(1).getSubMenu().findItem(3));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(withMedia ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            idleUntil(() -> shadowOf(conversation).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(conversation).getNextStartedActivity();
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals("Chat with Hikers", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(text, text.contains("Hikers: Trail at nine\n"));
            assertTrue(text, text.endsWith("Me: " + (withMedia ? "map.pdf" : "<media omitted>") + "\n"));
        }
    }

    @Test
    public void clearingAChatDeletesItsMessagesAndEmptiesTheScreen() {
        store(ANA, false, "a1", 1000L, (byte) 0, "Hi there");
        store(GROUP, false, "g1", 1500L, (byte) 0, "Trail at nine");
        Conversation conversation = open(GROUP);
        conversation.onOptionsItemSelected(menu(conversation).findItem(1).getSubMenu().findItem(8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, conversation.messagesAdapter.getCount());
        assertEquals(1, MessageStore.getInstance().getChatMessages(ANA, 10).size());
    }

    @Test
    public void theHeaderShowsAContactsNameAndStatusAndAGroupsMembersOnceLoaded() throws Exception {
        ChatInfo ana = contacts.getContactInfo(ANA);
        ana.status = "Out walking";
        contacts.save(ana);
        Conversation conversation = open(ANA);
        assertEquals("Ana", conversation.header.titleView.getText().toString());
        assertEquals("Out walking", conversation.header.subtitle.getText().toString());
        assertEquals(android.view.View.VISIBLE, conversation.header.dotView.getVisibility());

        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false)));
        final Conversation group = open(GROUP);
        assertEquals("Hikers", group.header.titleView.getText().toString());
        assertEquals("Tap here for group info", group.header.subtitle.getText().toString());
        final app.chat.StatusTextLoader loader = ((app.chat.GroupSubtitleController) group.header).loader;
        idleUntil(() -> loader.task != null && loader.task.handler != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("Ana", group.header.subtitle.getText().toString());
    }

    @Test
    public void theDevicesBannerOnceClosedWaitsAnHourThenEightHoursBeforeShowingAgain() {
        android.content.SharedPreferences settings = ClockSource.getInstance().preferences;
        Conversation conversation = open(ANA);
        assertEquals(android.view.View.VISIBLE, conversation.bannerContainer.getVisibility());
        conversation.bannerContainer.findViewById(R.id.conversation_md_banner_close).performClick();
        assertEquals(android.view.View.VISIBLE, conversation.bannerContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(android.view.View.GONE, conversation.bannerContainer.getVisibility());
        assertEquals(3600000L, settings.getLong("md_banner_show_backoff_time", 0L));

        assertEquals(android.view.View.GONE, open(ANA).bannerContainer.getVisibility());
        settings.edit().putLong("md_last_banner_show_time", System.currentTimeMillis() - 3600000L).commit();
        conversation = open(ANA);
        assertEquals(android.view.View.VISIBLE, conversation.bannerContainer.getVisibility());
        conversation.bannerContainer.findViewById(R.id.conversation_md_banner_close).performClick();
        assertEquals(8 * 3600000L, settings.getLong("md_banner_show_backoff_time", 0L));
        assertEquals(android.view.View.GONE, open(GROUP).bannerContainer.getVisibility());
    }

    @Test
    public void aGroupsDescriptionShowsAboveTheChatOnceItHasMessagesExpandsAndOpensTheGroupInfo() {
        ChatInfo hikers = contacts.getContactInfo(GROUP);
        hikers.statusInfo = new ChatInfo.StatusInfo("Weekend trails, meet at nine");
        contacts.save(hikers);
        assertEquals(android.view.View.GONE, open(GROUP).bannerContainer.getVisibility());

        Message2 fromAna = MessageStore.newMessage(new Message2.MessageKey(GROUP, false, "g1"), 1000L, (byte) 0, 0, 0);
        fromAna.senderJid = ANA;
        fromAna.setText("Trail at nine");
        MessageStore.getInstance().insertMessage(fromAna);
        Conversation conversation = open(GROUP);
        assertEquals(android.view.View.VISIBLE, conversation.bannerContainer.getVisibility());
        ReadMoreTextView text = (ReadMoreTextView) conversation.bannerContainer.findViewById(R.id.conversation_description_text);
        assertEquals("Weekend trails, meet at nine", text.getText().toString());
        conversation.bannerContainer.findViewById(R.id.conversation_description_expand).performClick();
        assertTrue(text.expanded);
        conversation.bannerContainer.performClick();
        Intent info = shadowOf(conversation).getNextStartedActivity();
        assertEquals(GroupChatInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(GROUP.getRawString(), info.getStringExtra(GroupChatInfo.EXTRA_JID));
    }

    private static ActionMessage liveLocation(ContactJid chat, boolean fromMe, String id) {
        ActionMessage share = (ActionMessage) MessageStore.newMessage(new Message2.MessageKey(chat, fromMe, id), Clock.getInstance().now() - 60000L, (byte) 16, 0, 0);
        share.duration = 3600;
        share.latitude = 52.52;
        share.longitude = 13.405;
        MessageStore.getInstance().insertMessage(share);
        return share;
    }

    @Test
    public void eachMessageGetsTheRowOfItsKind() {
        store(ANA, false, "c1", 1000L, (byte) 10, null);
        store(ANA, false, "e1", 2000L, (byte) 29, "Hike");
        liveLocation(ANA, false, "l1");
        Conversation conversation = open(ANA);

        ConversationRow call = (ConversationRow) conversation.messagesAdapter.getView(0, null, conversation.messagesView);
        assertTrue(call instanceof ConversationRowCall);
        assertEquals("Call", call.textView.getText().toString());
        assertTrue(conversation.messagesAdapter.getView(1, null, conversation.messagesView) instanceof ConversationRowEvent);
        LiveLocationRow live = (LiveLocationRow) conversation.messagesAdapter.getView(2, null, conversation.messagesView);
        assertEquals(52.52, live.mapView.location.latitude, 0);
        assertEquals(13.405, live.mapView.location.longitude, 0);
        assertEquals(android.view.View.VISIBLE, live.tapToStopAndJoinLabel.getVisibility());

        live.bubbleView.performClick();
        Intent locations = shadowOf(conversation).getNextStartedActivity();
        assertEquals(GroupChatLiveLocationsActivity.class.getName(), locations.getComponent().getClassName());
        assertEquals(ANA.getRawString(), locations.getStringExtra("focus_jid"));
    }

    @Test
    public void stoppingTheOwnShareAsksFirstThenEndsItInThatChat() {
        ActionMessage share = liveLocation(ANA, true, "l2");
        Conversation conversation = open(ANA);
        LiveLocationRow live = (LiveLocationRow) conversation.messagesAdapter.getView(0, null, conversation.messagesView);
        live.tapToStopAndJoinLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1L, LiveLocationManager.getInstance().getOutgoingExpiration(share));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LiveLocationManager.getInstance().getOutgoingExpiration(share) >= share.timestamp);
        live = (LiveLocationRow) conversation.messagesAdapter.getView(0, null, conversation.messagesView);
        assertEquals("Live location ended", live.durationTextView.getText().toString());
        assertEquals(android.view.View.GONE, live.tapToStopAndJoinLabel.getVisibility());
    }
}
