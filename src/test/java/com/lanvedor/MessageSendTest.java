package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.annotation.GraphicsMode;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.call.signal.message.IndividualChangeNumberMessage;
import app.conversation.message.types.TemplateMessage;
import app.core.messages.invite.InviteParams;
import app.media.download.MediaAutoDownloader;
import app.media.download.MediaDownloadManager;
import app.core.messages.types.SystemMessage;
import app.main.JidResolver;
import app.main.common.BundleKeys;
import app.reader.AppComponents;
import app.reader.XmppConnection;
import app.system.ConnectionState;
import app.transfer.MediaDownloader;
import app.ui.AccountInfo;
import app.ui.BlockStore;
import app.ui.ConnectionTracker;
import app.ui.GroupSync;
import app.ui.MediaSendEligibility;
import app.ui.NetworkSettings;
import app.ui.PreKeyManager;
import app.ui.PresenceManager;
import app.ui.PresenceManager2;
import app.ui.ReceiptProcessor;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.message.invite.InviteResult;
import app.ui.signal.group.GroupFactory;
import app.velrevo.BlockList2;
import app.velrevo.ChatInfo;
import app.velrevo.ChatRepository;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;
import app.velrevo.MessageStore;
import app.conversation.rows.ConversationRowReactionPlain;
import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.conversationrow.ConversationRowImage;
import com.lanvedor.filter.FilterUtils;
import com.lanvedor.gallerypicker.MediaPreviewActivity;
import com.lanvedor.gallerypicker.VideoPreviewFragment;
import com.lanvedor.gallerypicker.VideoPreviewTest;
import com.lanvedor.invites.InviteGroupParticipantsActivity;
import com.lanvedor.invites.ViewGroupInviteActivity;
import com.lanvedor.status.playback.StatusReplyActivity;
import d.g.filter.PreviewFragment;
import d.g.t.AppContext;
import media.standin.MediaServer;
import server.chat.ChatServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Messages the user sends from the app reach a second account on the same chat server, which
 * decrypts and stores them with the app's own receiver (both accounts keep their messages in
 * this test's store, under their own chats).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageSendTest {
    static final UserJid ME = UserJid.fromString("15550100@user.lanvedor.com");
    static final UserJid PEER = UserJid.fromString("15550101@user.lanvedor.com");
    public static final Class<?>[] SINGLETONS = {XmppConnection.class, JidResolver.class, PreKeyManager.class, AppComponents.class,
            ChatRepository.class, ContactStore2.class, BlockList2.class, GroupStore.class, AccountInfo.class, GroupSync.class, GroupFactory.class,
            BlockStore.class, MediaAutoDownloader.class, MediaDownloadManager.class, MediaSendEligibility.class,
            ReceiptProcessor.class, d.g.t.AppPreferences.class, d.g.Z.processing.MediaProcessManager.class,
            app.core.media.storage.StorageManager.class, app.core.JobDispatcher.class, app.core.media.share.ShareNotifier.class,
            PresenceManager.class, PresenceManager2.class, app.reader.MessageStore.class, app.stickers.PackSource.class,
            app.stickers.StickerManager.class, app.pack.PackRepository.class, app.ui.core.ClockSource.class, app.fieldstats.ReceiptQueue.class,
            app.ui.velrevo.ProtocolTreeNode.class, app.velrevo.ReceiptStore.class};

    AppSingletons singletons;
    AppSingletons stores;
    Context savedContext;
    Context savedStateContext;
    android.app.Application savedApplication;
    boolean wasConnected;
    boolean wasLoggedIn;
    String serverSetting;
    ChatServer server;
    MediaServer media;
    XmppConnection peer;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        stores = AppSingletons.setAside(MessageReplyActivityTest.STORES);
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        savedStateContext = ConnectionState.INSTANCE.context;
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        savedApplication = ConnectionState.INSTANCE.application;
        ConnectionState.INSTANCE.application = RuntimeEnvironment.getApplication();
        wasConnected = ConnectionTracker.instance.isConnected;
        wasLoggedIn = ConnectionTracker.instance.isLoggedIn;
        serverSetting = System.getProperty(XmppConnection.SERVER_SETTING);
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        media = new MediaServer(0, Files.createTempDirectory("media").toFile());
        media.start();
        System.setProperty(MediaDownloader.SERVER_PROPERTY, "localhost:" + media.port());
        peer = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        peer.connect(PEER);
        XmppConnection.getInstance().connect(ME);
        AccountInfo.getInstance().selfJid = ME;
        ChatInfo contact = ContactStore2.getInstance().getContactInfo(PEER);
        contact.contactName = "Ana";
        contact.isRegistered = true;
        ContactStore2.getInstance().save(contact);
        // The other account has this one among its contacts, so its media downloads by itself where the settings allow.
        ChatInfo me = ContactStore2.getInstance().getContactInfo(ME);
        me.contactName = "Ann";
        ContactStore2.getInstance().save(me);
    }

    @After
    public void tearDown() throws Exception {
        Waits.close(XmppConnection.getInstance(), peer);
        server.stop();
        media.stop();
        System.clearProperty(MediaDownloader.SERVER_PROPERTY);
        if (serverSetting == null) {
            System.clearProperty(XmppConnection.SERVER_SETTING);
        } else {
            System.setProperty(XmppConnection.SERVER_SETTING, serverSetting);
        }
        ConnectionTracker.instance.isConnected = wasConnected;
        ConnectionTracker.instance.isLoggedIn = wasLoggedIn;
        AppContext.INSTANCE.context = savedContext;
        ConnectionState.INSTANCE.context = savedStateContext;
        ConnectionState.INSTANCE.application = savedApplication;
        stores.putBack();
        singletons.putBack();
    }

    /** The text and status of the latest message in the chat, sent (fromMe) or received; null when none. */
    static String[] latest(ContactJid chat, boolean fromMe) {
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(
                "SELECT data, status, remote_resource FROM messages WHERE key_remote_jid = ? AND key_from_me = ? ORDER BY _id DESC",
                new String[]{chat.getRawString(), fromMe ? "1" : "0"})) {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)} : null;
        }
    }

    @Test
    public void aQuickReplyIsReadByTheOtherAccountAndMarkedDeliveredAndAnEmptyOneIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReplyActivity.class).putExtra("jid", PEER.getRawString());
        MessageReplyActivity empty = Robolectric.buildActivity(MessageReplyActivity.class, intent).setup().get();
        empty.entry.setText("   ");
        empty.entry.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFalse(empty.isFinishing());
        assertNull(latest(PEER, true));

        MessageReplyActivity activity = Robolectric.buildActivity(MessageReplyActivity.class, intent).setup().get();
        activity.entry.setText("On my way");
        activity.entry.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(activity.isFinishing());
        // The other account reads it in the chat with this one; its receipt marks it delivered here.
        waitFor(() -> latest(ME, false) != null && "5".equals(latest(PEER, true)[1]));
        assertEquals("On my way", latest(ME, false)[0]);
        assertEquals("On my way", latest(PEER, true)[0]);
    }

    @Test
    public void theChatsEntrySendsItsTextToTheOtherAccountAndOnlySpacesSendNothing() throws Exception {
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        chat.fieldHolder.entry.setText("   ");
        chat.findViewById(R.id.conversation_send).performClick();
        assertNull(latest(PEER, true));

        chat.fieldHolder.entry.setText("See you at six");
        chat.findViewById(R.id.conversation_send).performClick();
        assertEquals("", chat.fieldHolder.entry.getText().toString());
        waitFor(() -> latest(ME, false) != null);
        assertEquals("See you at six", latest(ME, false)[0]);
        // The open chat lists it without being opened again.
        assertEquals(1, chat.messagesAdapter.getCount());
    }

    @Test
    public void aTextSentWhileOfflineGoesOnceTheAccountLogsIn() throws Exception {
        XmppConnection.getInstance().close();
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        chat.fieldHolder.entry.setText("Sent from the tunnel");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> "0".equals(latest(PEER, true)[1]) && !XmppConnection.getInstance().requestHandler.hasMessages(0));
        XmppConnection.getInstance().connect(ME);
        waitFor(() -> latest(ME, false) != null);
        assertEquals("Sent from the tunnel", latest(ME, false)[0]);
    }

    @Test
    public void aNewNumberIsToldInTheContactsChatWhoseDialogOpensTheNewNumbersChatWhereItsMessagesAreRead() throws Exception {
        UserJid newNumber = UserJid.fromString("15550102@user.lanvedor.com");
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        chat.fieldHolder.entry.setText("Hi Ana");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> latest(ME, false) != null);
        ChangeNumber change = Robolectric.buildActivity(ChangeNumber.class).setup().get();
        change.countryCodeView.setText("1");
        change.inputView.setText("5550102");
        change.button.performClick();
        waitFor(() -> "Your number is now +1 5550102.".equals(change.resultView.getText().toString()));

        // The other account's chat with the old number tells of the new one; its dialog opens the new number's chat.
        waitFor(() -> MessageStore.getInstance().getChatMessages(ME, 10).stream().anyMatch(m -> m instanceof IndividualChangeNumberMessage));
        Conversation old = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ME)).setup().get();
        for (int i = 0; i < old.messagesAdapter.getCount(); i++) {
            ConversationRow row = (ConversationRow) old.messagesAdapter.getView(i, null, old.messagesView);
            if (row.message instanceof IndividualChangeNumberMessage) {
                row.performClick();
            }
        }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(newNumber.getRawString(), org.robolectric.Shadows.shadowOf(old).getNextStartedActivity().getStringExtra(Conversation.EXTRA_JID));

        // From the new number, a message is read in its chat and its receipt marks it delivered.
        chat.fieldHolder.entry.setText("New number, same Bo");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> latest(newNumber, false) != null && "5".equals(latest(PEER, true)[1]));
        assertEquals("New number, same Bo", latest(newNumber, false)[0]);
    }

    @Test
    public void aGroupInviteArrivesWithItsGroupAndTheRowsOnBothSidesShowTheGroupsNameAndOpenTheInvite() throws Exception {
        InviteParams invite = invitePeerToNewGroup();
        GroupJid group = invite.groupJid;
        String code = invite.code;
        long expiration = invite.expiration;
        InviteResult refused = new InviteResult(group, "Trail crew");
        refused.participants.put(PEER, invite);
        InviteGroupParticipantsActivity inviting = Robolectric.buildActivity(InviteGroupParticipantsActivity.class,
                InviteGroupParticipantsActivity.createIntent(RuntimeEnvironment.getApplication(), refused)).setup().get();
        inviting.findViewById(R.id.invite_group_send).performClick();

        // Where it arrives it is an invite to the group, with its code and expiry.
        waitFor(() -> !MessageStore.getInstance().getChatMessages(ME, 1).isEmpty());
        TemplateMessage arrived = (TemplateMessage) MessageStore.getInstance().getChatMessages(ME, 1).get(0);
        assertEquals(24, arrived.mediaType);
        assertEquals(group, arrived.inviteGroupJid);
        assertEquals(code, arrived.inviteCode);
        assertEquals(expiration, arrived.inviteExpiration);
        // Its row, and the sender's own, show the group's name; a tap opens the invite.
        for (UserJid chat : new UserJid[]{ME, PEER}) {
            Conversation conversation = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), chat)).setup().get();
            ConversationRow row = (ConversationRow) conversation.messagesAdapter.getView(0, null, conversation.messagesView);
            assertEquals("Invite to join Trail crew", row.textView.getText().toString());
            row.performClick();
            Intent opened = org.robolectric.Shadows.shadowOf(conversation).getNextStartedActivity();
            assertEquals(ViewGroupInviteActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(chat == PEER, opened.getBooleanExtra(ViewGroupInviteActivity.FROM_ME, false));
        }
    }

    /** A new group "Trail crew" of this account's, and the invite it asks the server for, of the other account. */
    static InviteParams invitePeerToNewGroup() throws Exception {
        app.call.signal.IqNode created = XmppConnection.getInstance().sendIq("set", "w:g2", XmppConnection.node("create",
                new String[]{"subject", "Trail crew"}, null, null));
        GroupJid group = GroupJid.fromJid(ContactJid.parse(created.getChild("group").requireAttribute("id")));
        app.call.signal.IqNode issued = XmppConnection.getInstance().sendIq(XmppConnection.node("iq", new String[]{"id", "invite", "type", "set",
                "xmlns", "w:g2", "to", group.getRawString()}, new app.call.signal.IqNode[]{XmppConnection.node("invite", null,
                new app.call.signal.IqNode[]{XmppConnection.node("participant", new String[]{"jid", PEER.getRawString()}, null, null)}, null)}, null));
        app.call.signal.IqNode invited = issued.getChild("invite").getChild("participant");
        return new InviteParams(group, ME, invited.requireAttribute("code"), Long.parseLong(invited.requireAttribute("expiration")));
    }

    @Test
    public void anAccountThatJoinsByAnInviteGetsTheNextMessageAMemberSendsInTheGroup() throws Exception {
        InviteParams invite = invitePeerToNewGroup();
        GroupJid group = invite.groupJid;
        // Both accounts keep their groups in this test's store: this one is offline while the other
        // joins, then holds the group as it made it, with itself alone.
        XmppConnection connection = XmppConnection.getInstance();
        connection.close();
        connection.readerThread.join(5000);
        Waits.drain(connection.messageHandler);
        waitFor(() -> server.presenceOf(ME.getRawString()).getAttribute("last") != null);
        new AppComponents(peer.tracker, peer.requestHandler, new app.reader.MessageStore(peer.tracker, peer.requestHandler))
                .sendJoinGroup(invite, joined -> { }, code -> { }, null).get();
        GroupStore.getInstance().setParticipants(group, Collections.singletonList(new GroupParticipant(ME, true)));
        connection.connect(ME);
        // Told at login that the group changed, this account asks for it and keeps the one who joined.
        waitFor(() -> GroupStore.getInstance().getParticipants(group).getParticipants().contains(PEER));
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), group)).setup().get();
        chat.fieldHolder.entry.setText("Welcome to Trail crew");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> latest(group, false) != null);
        assertEquals("Welcome to Trail crew", latest(group, false)[0]);
    }

    @Test
    public void aGroupsSendReachesItsOtherParticipantInTheGroupsChatAndReadsAsDeliveredOnceItHasIt() throws Exception {
        GroupJid group = GroupJid.fromString("15550100-1600000000@group.lanvedor.com");
        GroupStore.getInstance().setParticipants(group, java.util.Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(PEER, false)));
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), group)).setup().get();
        chat.fieldHolder.entry.setText("Trail opens at seven");
        chat.findViewById(R.id.conversation_send).performClick();
        // The other account's copy is from the group, with this one as its participant; its receipt marks it delivered here.
        waitFor(() -> latest(group, false) != null && "5".equals(latest(group, true)[1]));
        assertEquals("Trail opens at seven", latest(group, false)[0]);
        assertEquals(ME.getRawString(), latest(group, false)[2]);
    }

    @Test
    public void aGroupMadeWithTheOtherAccountShowsInItsChatListByItsSubjectBeforeAnythingIsWritten() throws Exception {
        ConversationsFragment list = (ConversationsFragment) Robolectric.buildActivity(HomeActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.home_chats);
        app.call.signal.IqNode created = XmppConnection.getInstance().sendIq("set", "w:g2", XmppConnection.node("create",
                new String[]{"subject", "Lake"}, new app.call.signal.IqNode[]{
                        XmppConnection.node("participant", new String[]{"jid", PEER.getRawString()}, null, null)}, null));
        GroupJid group = GroupJid.fromJid(ContactJid.parse(created.getChild("group").requireAttribute("id")));
        // Only the other account's app, told by the server, keeps the group in this test's store; the open list shows it.
        waitFor(() -> list.conversations.stream().anyMatch(chat -> group.equals(chat.jid)));
        int row = 0;
        while (!group.equals(list.conversationAdapter.getItem(row).jid)) {
            row++;
        }
        assertEquals("Lake", ((TextView) list.conversationAdapter.getView(row, null, list.getListView())
                .findViewById(R.id.conversations_row_contact_name)).getText().toString());
        assertNull(latest(group, false));
    }

    @Test
    public void aGroupMessageForAGroupTheReceiverDoesNotKnowNamesTheGroupsChatByTheSubjectTheServerAnswers() throws Exception {
        app.call.signal.IqNode created = XmppConnection.getInstance().sendIq("set", "w:g2", XmppConnection.node("create",
                new String[]{"subject", "Trail crew"}, new app.call.signal.IqNode[]{
                        XmppConnection.node("participant", new String[]{"jid", PEER.getRawString()}, null, null)}, null));
        GroupJid group = GroupJid.fromJid(ContactJid.parse(created.getChild("group").requireAttribute("id")));
        // Where it arrives, the store knows the group without the account among its members.
        GroupStore.getInstance().setParticipants(group, java.util.Collections.singletonList(new GroupParticipant(PEER, false)));
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), group)).setup().get();
        chat.fieldHolder.entry.setText("Trail opens at seven");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> latest(group, false) != null && "Trail crew".equals(ContactStore2.getInstance().getContactInfo(group).displayName));
    }

    @Test
    public void aTextStatusReachesTheContactAndAReplyToTheContactsStatusReachesItsPoster() throws Exception {
        TextStatusComposerActivity composer = Robolectric.buildActivity(TextStatusComposerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextStatusComposerActivity.class)).setup().get();
        composer.entry.setText("Off to the mountains");
        composer.findViewById(R.id.text_status_send).performClick();
        waitFor(() -> latest(AccountHolder.instance, false) != null);
        assertEquals("Off to the mountains", latest(AccountHolder.instance, false)[0]);
        assertEquals(ME.getRawString(), latest(AccountHolder.instance, false)[2]);
        assertTrue(composer.isFinishing());

        SystemMessage status = new SystemMessage(new Message2.MessageKey(AccountHolder.instance, false, "s1"), System.currentTimeMillis(), (byte) 0);
        status.senderJid = PEER;
        status.setText("at the beach");
        assertTrue(MessageStore.getInstance().insertMessage(status));
        Bundle extras = new Bundle();
        BundleKeys.putKey(extras, status.key);
        StatusReplyActivity reply = Robolectric.buildActivity(StatusReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatusReplyActivity.class).putExtras(extras)).setup().get();
        reply.entry.setText("Enjoy!");
        reply.findViewById(R.id.status_reply_send).performClick();
        waitFor(() -> latest(ME, false) != null);
        assertEquals("Enjoy!", latest(ME, false)[0]);
    }

    @Test
    public void aTextTheOtherAccountCannotDecryptIsSentAgainOnItsRetryReceiptsAndThenRead() throws Exception {
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        chat.fieldHolder.entry.setText("Hi Ana");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> latest(ME, false) != null);
        // The other account loses its session with this one; its retry receipts go out on its own connection.
        peer.keys.deleteAllSessions();
        AppComponents.instance = new AppComponents(peer.tracker, peer.requestHandler, new app.reader.MessageStore(peer.tracker, peer.requestHandler));
        chat.fieldHolder.entry.setText("Still there?");
        chat.findViewById(R.id.conversation_send).performClick();
        waitFor(() -> "Still there?".equals(latest(ME, false)[0]));
    }

    @Test
    public void aChatOpenedBeforeTheLoginShowsTheContactOnlineOnceLoggedIn() throws Exception {
        XmppConnection.getInstance().close();
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        XmppConnection.getInstance().connect(ME);
        waitFor(() -> "online".equals(chat.header.subtitle.getText().toString()));
    }

    @Test
    public void theChatsHeaderShowsTheContactOnlineAndTypingAndTheEntrysTypingReachesTheContact() throws Exception {
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        waitFor(() -> "online".equals(chat.header.subtitle.getText().toString()));

        // The other account's app types to this one, and stops.
        new PresenceManager2(new app.reader.MessageStore(peer.tracker, peer.requestHandler), NetworkSettings.instance).sendTyping(ME);
        waitFor(() -> "typing…".equals(chat.header.subtitle.getText().toString()));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> "online".equals(chat.header.subtitle.getText().toString()));
        // A typing notice that no pause follows counts for 25 seconds.
        peer.requestHandler.dispatch(c.a.f.AppHelpers.composingRequest(ME, 0));
        waitFor(() -> "typing…".equals(chat.header.subtitle.getText().toString()));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
        assertEquals("online", chat.header.subtitle.getText().toString());

        chat.fieldHolder.entry.setText("See");
        waitFor(() -> PresenceManager.getInstance().getPresenceType(ME, null) == 0);

        peer.close();
        waitFor(() -> chat.header.extraView.getVisibility() == View.GONE);
    }

    @Test
    public void aForwardedTextGoesToTheChatItIsForwardedTo() throws Exception {
        SystemMessage status = new SystemMessage(new Message2.MessageKey(AccountHolder.instance, false, "s2"), System.currentTimeMillis(), (byte) 0);
        status.senderJid = PEER;
        status.setText("sunset");
        BlockStore.getInstance().forward(JidResolver.getInstance(), status, java.util.Collections.singletonList(PEER));
        waitFor(() -> latest(ME, false) != null);
        assertEquals("sunset", latest(ME, false)[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoSentFromTheChatArrivesAsEditedInThePreviewAsAPhotoWithItsThumbnailAndDownloadsToTheBytesSent() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, MediaPreviewActivity.createIntent(
                RuntimeEnvironment.getApplication(), PEER, new ArrayList<>(Collections.singletonList(Uri.fromFile(photo))))).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(PreviewFragment.SETUP_DELAY_MS));
        // The black and white filter picked from the sheet, and a pen stroke across the picture's lower half.
        PreviewFragment filters = preview.fragment.filterPreview;
        int blackAndWhite = FilterUtils.NAMES.indexOf("bw");
        waitFor(() -> filters.filterAdapter.thumbnails[blackAndWhite - 1] != null);
        filters.recyclerView.findViewHolderForAdapterPosition(blackAndWhite).itemView.performClick();
        preview.fragment.doodleEditor.textButton.performClick();
        float[] stroke = {100, 360, 540, 360};
        preview.fragment.previewImage.view.getImageMatrix().mapPoints(stroke);
        View overlay = preview.findViewById(R.id.doodle_touch_overlay);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? stroke[0] : stroke[2];
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, stroke[1], 0));
        }
        preview.findViewById(R.id.media_preview_send).performClick();
        waitFor(() -> received() != null && received().mediaMetadata.file != null && received().mediaMetadata.file.exists());
        AlbumMessage photoMessage = received();
        assertEquals(1, photoMessage.mediaType);
        AlbumMessage sent = (AlbumMessage) MessageStore.getInstance().getChatMessages(PEER, 10).get(0);
        assertArrayEquals(Files.readAllBytes(sent.mediaMetadata.file.toPath()), Files.readAllBytes(photoMessage.mediaMetadata.file.toPath()));
        // What came is grey where the picture was orange, and the pen's red under the stroke.
        Bitmap arrived = android.graphics.BitmapFactory.decodeFile(photoMessage.mediaMetadata.file.getPath());
        assertColor(0xff7e7e7e, arrived.getPixel(320, 120));
        assertColor(preview.fragment.doodleEditor.colorPicker.getColor(), arrived.getPixel(320, 360));
        // Its thumbnail came decrypted, and the receipt of the other account marks the sent photo delivered.
        waitFor(() -> photoMessage.getThumbnailHolder().hasThumbnail() && "5".equals(latest(PEER, true)[1]));
        // The other account's chat shows the photo in its row, and a tap opens it in the viewer.
        Conversation other = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ME)).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        ConversationRowImage row = (ConversationRowImage) other.messagesView.getChildAt(0);
        waitFor(() -> row.imageView.getVisibility() == View.VISIBLE);
        assertTrue(row.performClick());
        assertEquals(MediaView.class.getName(), org.robolectric.Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDocumentSentFromTheAttachPanelWithItsCaptionArrivesAsADocumentAndOnWifiDownloadsToTheBytesSent() throws Exception {
        // On wifi the settings' defaults let a document download by itself.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        chat.findViewById(R.id.conversation_attach).performClick();
        chat.bannerOwner.popup.getContentView().findViewById(R.id.reveal_popup_item_docs).performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        File plan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip-plan.pdf");
        Files.write(plan.toPath(), "%PDF-1.4 Saturday".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        org.robolectric.Shadows.shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(plan), "application/pdf"));
        waitFor(() -> chat.fieldHolder.panel != null);
        chat.fieldHolder.entry.setText("Plan for Saturday");
        chat.findViewById(R.id.conversation_panel_send).performClick();
        waitFor(() -> received() != null && received().mediaMetadata.file != null && received().mediaMetadata.file.exists());
        assertArrayEquals(Files.readAllBytes(plan.toPath()), Files.readAllBytes(received().mediaMetadata.file.toPath()));
        assertEquals("application/pdf", received().mimeType);
        // The other account's chat shows it in a document's row, by its name, with its caption.
        Conversation other = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ME)).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Document: trip-plan.pdf\nPlan for Saturday",
                ((com.lanvedor.conversationrow.ConversationRowDocument) other.messagesView.getChildAt(0)).getRowText().toString());
    }

    @Test
    public void aStickerPickedFromTheChatsTrayArrivesAsAStickerInBothChatsAndJoinsTheRecents() throws Exception {
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().visible().get();
        // The other account's chat is open as the sticker arrives and downloads.
        Conversation other = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ME)).setup().visible().get();
        chat.findViewById(R.id.conversation_sticker).performClick();
        // The pack the app ships is installed on first use and shown, nothing being sent yet.
        waitFor(() -> chat.stickerTray.packs != null && chat.stickerTray.loadTask == null);
        app.stickers.tray.reaction.ReactionInfo page = chat.stickerTray.sections[chat.stickerTray.getCurrentItem()];
        assertEquals("Shapes", page.getId());
        waitFor(() -> page.grid != null && page.grid.findViewHolderForAdapterPosition(0) != null);
        page.grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> received() != null && received().mediaMetadata.file != null && received().mediaMetadata.file.exists());
        assertEquals(20, received().mediaType);
        assertArrayEquals(Files.readAllBytes(new File(page.getAdapter().stickers.get(0).filePath).toPath()),
                Files.readAllBytes(received().mediaMetadata.file.toPath()));
        // The open chat shows it as the user's sticker, the other account's chat as one received, each with its picture; it is the tray's recent one.
        waitFor(() -> chat.messagesAdapter.getCount() == 1 && chat.stickerTray.recentsSection.getAdapter().getItemCount() == 1);
        waitFor(() -> other.messagesAdapter.getCount() == 1);
        for (Conversation shown : new Conversation[]{chat, other}) {
            ConversationRowReactionPlain row = (ConversationRowReactionPlain) shown.messagesView.getChildAt(0);
            assertEquals("Sticker", row.getRowText().toString());
            waitFor(() -> row.imageView.getVisibility() == View.VISIBLE && row.imageView.getDrawable() != null);
        }
    }

    @Test
    public void aClipSentAsAGifArrivesAsAGifWhoseRowOpensItInTheViewerWhereItPlays() throws Exception {
        byte[] frames = new byte[3000];
        java.util.Arrays.fill(frames, (byte) 9);
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, MediaPreviewActivity.createIntent(RuntimeEnvironment.getApplication(),
                PEER, new ArrayList<>(Collections.singletonList(Uri.fromFile(VideoPreviewTest.video("clip.mp4", 4000, frames)))))).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((VideoPreviewFragment) preview.fragment).toggleIcon.performClick();
        preview.findViewById(R.id.media_preview_send).performClick();
        waitFor(() -> received() != null && received().mediaMetadata.file != null && received().mediaMetadata.file.exists());
        assertEquals(13, received().mediaType);
        // The other account's chat shows it as a GIF; a tap opens it in the viewer, where its button plays it.
        Conversation other = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ME)).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        ConversationRow row = (ConversationRow) other.messagesView.getChildAt(0);
        assertEquals("GIF", row.getRowText().toString());
        assertTrue(row.performClick());
        MediaView viewer = Robolectric.buildActivity(MediaView.class, org.robolectric.Shadows.shadowOf(other).getNextStartedActivity()).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isFinishing());
        ((com.lanvedor.videoplayback.ExoPlaybackControlView) viewer.pager.findViewWithTag(received().key).findViewById(R.id.media_view_controls)).playButton.performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.players.get(0).isPlaying());
    }

    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 12);
        }
    }

    /** The media message the other account got from this one, null while none. */
    static AlbumMessage received() {
        for (Message2 message : MessageStore.getInstance().getChatMessages(ME, 10)) {
            if (message instanceof AlbumMessage) {
                return (AlbumMessage) message;
            }
        }
        return null;
    }
}
