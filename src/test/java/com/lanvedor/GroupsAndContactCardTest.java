package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.call.signal.Message2;
import app.conversation.message.types.TemplateMessage;
import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.GroupParticipantsStore;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.system.ContactsStore;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.time.Clock;
import app.ui.ArchivedChatStore;
import app.ui.ChatNotifier;
import app.ui.ConnectionTracker;
import app.ui.GroupSync;
import app.ui.chat.ChatManager;
import app.ui.signal.group.GroupFactory;
import app.util.AsyncTaskRunner;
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
import app.velrevo.ReceiptStore;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import d.g.t.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.lanvedor.invites.InviteGroupParticipantsActivity;
import com.lanvedor.invites.PromptSendGroupInviteDialogFragment;

import server.chat.ChatServer;

/** Contacts and groups as a user meets them: the card of an added contact, making a group and changing it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsAndContactCardTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final GroupJid HIKERS = GroupJid.fromString("15550101-1600000000@group.lanvedor.com");

    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
            GroupParticipantsStore.class, AppPreferences.class, AppResources.class, AppGlobals.class, AsyncTaskRunner.class,
            ContactsStore.class, ChatMessageStore.class, DbHelper.class, DatabaseProvider.class, ChatIdMapper.class,
            MessageBinder.class, MessageCacheHolder.class, PropertyStore.class, MessageLinkManager.class, MessageLinkStore.class,
            MessageStore.class, ReceiptStore.class, ArchivedChatStore.class, Clock.class, DeliveryTracker.class,
            XmppConnection.class, ChatManager.class, GroupFactory.class, GroupSync.class, ChatNotifier.class,
            FailedGroupStore.class};

    Application app;
    ChatServer server;
    XmppConnection connection;
    String serverSetting;
    ContactStore2 contacts;
    AppSingletons singletons;

    /** The phone's address book: contact 7, Ana Lima, with a mobile number on the app and a work number not. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/data/phones")) {
                if ("7".equals(args[0])) {
                    cursor.addRow(row(projection, "+1 555-0101", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
                    cursor.addRow(row(projection, "+1 555-0199", ContactsContract.CommonDataKinds.Phone.TYPE_WORK));
                }
            } else if (uri.getPath().endsWith("/7")) {
                cursor.addRow(row(projection, null, 0));
            }
            return cursor;
        }

        static Object[] row(String[] projection, String number, int type) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = 7L; break;
                    case "lookup": row[i] = "abc"; break;
                    case "display_name": row[i] = "Ana Lima"; break;
                    case "data1": row[i] = number; break;
                    case "data2": row[i] = type; break;
                    default: row[i] = null;
                }
            }
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        singletons = AppSingletons.setAside(SINGLETONS);
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        contacts = ContactStore2.getInstance();
        contact(ANA, "Ana");
    }

    @After
    public void tearDown() throws Exception {
        if (connection != null) {
            Waits.close(connection);
        }
        if (server != null) {
            server.stop();
            if (serverSetting == null) {
                System.clearProperty(XmppConnection.SERVER_SETTING);
            } else {
                System.setProperty(XmppConnection.SERVER_SETTING, serverSetting);
            }
        }
        singletons.putBack();
    }

    /** The own account logged in on a chat server of this test. */
    private void connect() throws Exception {
        offline();
        serverUp();
    }

    /** The own account's connection, with no chat server to reach yet. */
    private void offline() {
        connection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(app, null)));
        XmppConnection.instance = connection;
    }

    private void serverUp() throws Exception {
        server = new ChatServer(0).start();
        serverSetting = System.getProperty(XmppConnection.SERVER_SETTING);
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        connection.connect(ME);
    }

    private void contact(UserJid jid, String name) {
        ChatInfo chat = contacts.getContactInfo(jid);
        chat.contactName = name;
        chat.isRegistered = true;
        contacts.save(chat);
    }

    private void saveGroup(GroupJid group, String subject, UserJid... members) {
        ChatInfo chat = contacts.getContactInfo(group);
        chat.displayName = subject;
        contacts.save(chat);
        GroupParticipant[] participants = new GroupParticipant[members.length];
        for (int i = 0; i < members.length; i++) {
            participants[i] = new GroupParticipant(members[i], false);
        }
        GroupStore.getInstance().setParticipants(group, Arrays.asList(participants));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anAddedContactsCardShowsItsNumbersAndTheGroupsInCommon() throws Exception {
        saveGroup(HIKERS, "Hikers", ME, ANA);
        saveGroup(GroupJid.fromString("15550101-1600000001@group.lanvedor.com"), "Ana's family", ANA);
        Robolectric.buildContentProvider(AddressBook.class).create("com.android.contacts");
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");

        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.currentJid = ANA;
        Uri contact = Uri.parse("content://com.android.contacts/contacts/lookup/abc/7");
        add.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(contact));
        Intent card = shadowOf(add).getNextStartedActivity();
        AddContactResultActivity result = Robolectric.buildActivity(AddContactResultActivity.class, card).setup().get();

        assertEquals("Ana Lima", text(result.chatInfoLayout, R.id.chat_info_title));
        ViewGroup numbers = (ViewGroup) result.findViewById(R.id.contact_entries);
        assertEquals(2, numbers.getChildCount());
        assertEquals("+1 555-0101", text(numbers.getChildAt(0), R.id.title));
        assertEquals("Mobile", text(numbers.getChildAt(0), R.id.subtitle));
        assertEquals(View.VISIBLE, numbers.getChildAt(0).findViewById(R.id.openConversation).getVisibility());
        assertEquals("+1 555-0199", text(numbers.getChildAt(1), R.id.title));
        assertEquals(View.GONE, numbers.getChildAt(1).findViewById(R.id.openConversation).getVisibility());

        waitFor(() -> result.contactAdapter.getCount() == 1);
        assertEquals("Hikers", ((ChatInfo) result.contactAdapter.getItem(0)).displayName);
        assertEquals("1", text(result.headerView.getRootView(), R.id.matching_header_count));

        numbers.getChildAt(0).findViewById(R.id.separator).performClick();
        Intent chat = shadowOf(result).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), chat.getComponent().getClassName());
        assertEquals(ANA.getRawString(), chat.getStringExtra("jid"));
        // The number's own chat button opens the same chat.
        numbers.getChildAt(0).findViewById(R.id.openConversation).performClick();
        assertEquals(ANA.getRawString(), shadowOf(result).getNextStartedActivity().getStringExtra("jid"));
    }

    @Test
    public void aGroupIsMadeWithTwoParticipantsAndShowsInTheChatList() throws Exception {
        connect();
        contact(BEN, "Ben");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_new_group));
        NewGroup newGroup = Robolectric.buildActivity(NewGroup.class, shadowOf(home).getNextStartedActivity()).setup().get();
        newGroup.findViewById(R.id.new_group_add_participants).performClick();
        Intent pick = shadowOf(newGroup).getNextStartedActivity();
        AddGroupParticipantsSelector selector = Robolectric.buildActivity(AddGroupParticipantsSelector.class, pick).setup().get();
        waitFor(() -> selector.adapter.getCount() == 2);
        shadowOf(selector.listView).populateItems();
        shadowOf(selector.listView).performItemClick(0);
        shadowOf(selector.listView).performItemClick(1);
        selector.findViewById(R.id.contact_list_done).performClick();
        shadowOf(newGroup).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals("2 participants: Ana, Ben", text(newGroup.getWindow().getDecorView(), R.id.new_group_participants));

        newGroup.subjectEntry.setText("Hikers");
        newGroup.findViewById(R.id.new_group_create).performClick();
        waitFor(newGroup::isFinishing);
        ChatServer.Group made = server.groups.values().iterator().next();
        assertEquals("Hikers", made.subject);
        assertEquals(Arrays.asList(ME.getRawString(), ANA.getRawString(), BEN.getRawString()), new java.util.ArrayList<>(made.participants.keySet()));
        Intent chat = shadowOf(newGroup).getNextStartedActivity();
        assertEquals(made.id, chat.getStringExtra("jid"));

        ConversationsFragment list = (ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        assertEquals(1, list.conversationAdapter.getCount());
        assertEquals("Hikers", text(list.conversationAdapter.getView(0, null, list.getListView()), R.id.conversations_row_contact_name));
    }

    @Test
    public void aGroupNotMadeWhileOfflineIsMadeWithItsPictureByATapOnItsRow() throws Exception {
        offline();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_new_group));
        NewGroup newGroup = Robolectric.buildActivity(NewGroup.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        newGroup.findViewById(R.id.new_group_add_participants).performClick();
        shadowOf(newGroup).receiveResult(shadowOf(newGroup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("contacts", new ArrayList<>(Arrays.asList(ANA.getRawString()))));
        newGroup.findViewById(R.id.new_group_picture).performClick();
        Intent pick = shadowOf(newGroup).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File beach = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(beach)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(newGroup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(beach)));
        newGroup.subjectEntry.setText("Hikers");
        newGroup.findViewById(R.id.new_group_create).performClick();
        waitFor(newGroup::isFinishing);

        home.pause().resume();
        ConversationsFragment list = (ConversationsFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.home_chats);
        View row = list.conversationAdapter.getView(0, null, list.getListView());
        assertEquals("Hikers", text(row, R.id.conversations_row_contact_name));
        assertEquals("Not created, tap to try again", text(row, R.id.conversations_row_date));

        serverUp();
        shadowOf(list.getListView()).populateItems();
        shadowOf(list.getListView()).performItemClick(1);
        waitFor(() -> server.groups.size() == 1);
        GroupJid made = GroupJid.fromString(server.groups.keySet().iterator().next());
        waitFor(() -> list.conversationAdapter.getCount() == 1 && made.equals(list.conversationAdapter.getItem(0).jid));
        assertEquals("Hikers", text(list.conversationAdapter.getView(0, null, list.getListView()), R.id.conversations_row_contact_name));
        assertTrue(ChatMessageStore.getInstance().getPhotoFile(made).length() > 0);
        assertTrue(ChatMessageStore.getInstance().getThumbnailFile(contacts.getContactInfo(made)).length() > 0);
    }

    @Test
    public void aPictureThatCantBeMovedIsLoggedAndTheChatListIsToldAnyway() throws Exception {
        connect();
        File missing = new File(app.getCacheDir(), "missing.jpg");
        FailedGroupStore.getInstance().groups.add(new FailedGroupStore.FailedGroup("Hikers", Arrays.asList(ANA), missing,
                new File(app.getCacheDir(), "missing.thumb.jpg")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConversationsFragment list = (ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        shadowOf(list.getListView()).populateItems();
        shadowOf(list.getListView()).performItemClick(1);
        waitFor(() -> ShadowLog.getLogsForTag(com.lanvedor.util.Log.TAG).stream().anyMatch(log -> log.msg.endsWith("unread=0 reason=7")));
        assertTrue(ShadowLog.getLogsForTag(com.lanvedor.util.Log.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("group/create again, failed to rename " + missing.getAbsolutePath())));
        GroupJid made = GroupJid.fromString(server.groups.keySet().iterator().next());
        assertFalse(ChatMessageStore.getInstance().getPhotoFile(made).exists());
    }

    /** Hikers, made by the own account with Ana, as the server and the app keep it. */
    private ChatServer.Group hikers() {
        ChatServer.Group group = new ChatServer.Group();
        group.id = HIKERS.getRawString();
        group.creator = ME.getRawString();
        group.subject = "Hikers";
        group.subjectOwner = ME.getRawString();
        group.participants.put(ME.getRawString(), "superadmin");
        group.participants.put(ANA.getRawString(), null);
        server.groups.put(group.id, group);
        saveGroup(HIKERS, "Hikers", ME, ANA);
        GroupStore.getInstance().setParticipants(HIKERS, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false)));
        return group;
    }

    private GroupChatInfo openHikers() {
        return Robolectric.buildActivity(GroupChatInfo.class, new Intent(app, GroupChatInfo.class).putExtra("jid", HIKERS.getRawString())).setup().get();
    }

    @Test
    public void aGroupsSubjectIsChangedOnTheInfoScreenItsChatOpens() throws Exception {
        connect();
        ChatServer.Group group = hikers();
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(app, HIKERS)).setup().get();
        chat.findViewById(R.id.conversation_title_container).performClick();
        GroupChatInfo info = Robolectric.buildActivity(GroupChatInfo.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.group_chat_info_name).performClick();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hikers", info.groupInfoEditor.field.getText().toString());
        info.groupInfoEditor.field.setText("Hikers 2025");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "Hikers 2025".equals(info.getTitle().toString()));
        assertEquals("Hikers 2025", group.subject);
        assertEquals("Hikers 2025", text(info.getWindow().getDecorView(), R.id.group_chat_info_name));
    }

    @Test
    public void addingSomeoneTheServerRefusesOffersToInviteThem() throws Exception {
        connect();
        ChatServer.Group group = hikers();
        contact(BEN, "Ben");
        XmppConnection ben = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(app, null)));
        ben.connect(BEN);
        try {
            ben.sendIq("set", "privacy", XmppConnection.node("groupadd", new String[]{"value", "none"}, null, null));
        } finally {
            ben.close();
        }
        GroupChatInfo info = openHikers();
        info.findViewById(R.id.group_chat_info_add).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        AddGroupParticipantsSelector selector = Robolectric.buildActivity(AddGroupParticipantsSelector.class, pick).setup().get();
        waitFor(() -> selector.adapter.getCount() == 2);
        shadowOf(selector.listView).populateItems();
        shadowOf(selector.listView).performItemClick(1);
        selector.findViewById(R.id.contact_list_done).performClick();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        waitFor(() -> info.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PromptSendGroupInviteDialogFragment));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ben can't be added to the group. Invite them instead?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, group.participants.size());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent invite = shadowOf(info).getNextStartedActivity();
        InviteGroupParticipantsActivity inviting = Robolectric.buildActivity(InviteGroupParticipantsActivity.class, invite).setup().get();
        inviting.findViewById(R.id.invite_group_send).performClick();
        TemplateMessage sent = (TemplateMessage) MessageStore.getInstance().getChatMessages(BEN, 1).get(0);
        assertEquals(HIKERS, sent.inviteGroupJid);
        assertEquals(group.invites.get(BEN.getRawString()).code, sent.inviteCode);
    }

    @Test
    public void theQuickContactCardGoesBackIntoThePhotoItCameFromBeforeItCloses() {
        Intent intent = new Intent(app, QuickContactActivity.class).putExtra("jid", ANA.getRawString());
        intent.setSourceBounds(new Rect(10, 20, 60, 70));
        QuickContactActivity quick = Robolectric.buildActivity(QuickContactActivity.class, intent).setup().visible().get();
        View card = quick.findViewById(R.id.quick_contact_card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, card.getScaleX(), 0.001f);

        quick.onBackPressed();
        assertFalse(quick.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(50f / card.getWidth(), card.getScaleX(), 0.001f);
        assertTrue(quick.isFinishing());
    }

    @Test
    public void theForwardPickerCountsTheChosenChatsAndSaysWhenNoneAreChosen() {
        contact(BEN, "Ben");
        ContactPicker picker = Robolectric.buildActivity(ContactPicker.class).setup().get();
        shadowOf(picker.list).performItemClick(0);
        shadowOf(picker.list).performItemClick(1);
        assertEquals("2 chosen", picker.actionCallback.getTitle().toString());
        shadowOf(picker.list).performItemClick(0);
        shadowOf(picker.list).performItemClick(1);
        assertEquals(null, picker.actionCallback);

        picker.findViewById(R.id.contact_picker_send).performClick();
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose the chats to send to.", ((TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(none.isShowing());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aChatsInfoScreenShowsItsMediaWhoseSeeAllOpensTheChatsGallery() {
        for (int i = 1; i <= 2; i++) {
            MessageStore.getInstance().insertMessage(MessageStore.newMessage(new Message2.MessageKey(ANA, false, "p" + i), 1000L * i, (byte) 1, 0, 0));
        }
        ContactInfo info = Robolectric.buildActivity(ContactInfo.class, new Intent(app, ContactInfo.class).putExtra("jid", ANA.getRawString())).setup().get();
        assertEquals(View.VISIBLE, info.mediaCard.getVisibility());
        assertEquals("2", text(info.mediaCard, R.id.media_card_count));
        assertEquals(2, info.mediaCard.itemsView.getChildCount());
        info.findViewById(R.id.media_card_see_all).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals(ANA.getRawString(), gallery.getStringExtra("jid"));
    }
}
