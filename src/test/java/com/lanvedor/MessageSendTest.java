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
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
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
import app.ui.signal.group.GroupFactory;
import app.velrevo.BlockList2;
import app.velrevo.ChatInfo;
import app.velrevo.ChatRepository;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;
import app.velrevo.MessageStore;
import com.lanvedor.conversationrow.ConversationRowImage;
import com.lanvedor.gallerypicker.MediaPreviewActivity;
import com.lanvedor.status.playback.StatusReplyActivity;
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
    static final Class<?>[] SINGLETONS = {XmppConnection.class, JidResolver.class, PreKeyManager.class, AppComponents.class,
            ChatRepository.class, ContactStore2.class, BlockList2.class, GroupStore.class, AccountInfo.class, GroupSync.class, GroupFactory.class,
            BlockStore.class, MediaAutoDownloader.class, MediaDownloadManager.class, MediaSendEligibility.class,
            ReceiptProcessor.class, PresenceManager.class, PresenceManager2.class, app.reader.MessageStore.class};

    AppSingletons singletons;
    AppSingletons stores;
    Context savedContext;
    Context savedStateContext;
    boolean wasConnected;
    boolean wasLoggedIn;
    String serverSetting;
    ChatServer server;
    XmppConnection peer;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        stores = AppSingletons.setAside(MessageReplyActivityTest.STORES);
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        savedStateContext = ConnectionState.INSTANCE.context;
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        wasConnected = ConnectionTracker.instance.isConnected;
        wasLoggedIn = ConnectionTracker.instance.isLoggedIn;
        serverSetting = System.getProperty(XmppConnection.SERVER_SETTING);
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        peer = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        peer.connect(PEER);
        XmppConnection.getInstance().connect(ME);
        AccountInfo.getInstance().selfJid = ME;
        ChatInfo contact = ContactStore2.getInstance().getContactInfo(PEER);
        contact.contactName = "Ana";
        contact.isRegistered = true;
        ContactStore2.getInstance().save(contact);
    }

    @After
    public void tearDown() throws Exception {
        XmppConnection.getInstance().close();
        peer.close();
        server.stop();
        if (serverSetting == null) {
            System.clearProperty(XmppConnection.SERVER_SETTING);
        } else {
            System.setProperty(XmppConnection.SERVER_SETTING, serverSetting);
        }
        ConnectionTracker.instance.isConnected = wasConnected;
        ConnectionTracker.instance.isLoggedIn = wasLoggedIn;
        AppContext.INSTANCE.context = savedContext;
        ConnectionState.INSTANCE.context = savedStateContext;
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
    public void aGroupsSendReachesItsOtherParticipantInTheGroupsChatAndTheServerMarksItSent() throws Exception {
        GroupJid group = GroupJid.fromString("15550100-1600000000@group.lanvedor.com");
        GroupStore.getInstance().setParticipants(group, java.util.Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(PEER, false)));
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), group)).setup().get();
        chat.fieldHolder.entry.setText("Trail opens at seven");
        chat.findViewById(R.id.conversation_send).performClick();
        // The other account's copy is from the group, with this one as its participant.
        waitFor(() -> latest(group, false) != null && "4".equals(latest(group, true)[1]));
        assertEquals("Trail opens at seven", latest(group, false)[0]);
        assertEquals(ME.getRawString(), latest(group, false)[2]);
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
    public void theChatsHeaderShowsTheContactOnlineAndTypingAndTheEntrysTypingReachesTheContact() throws Exception {
        Conversation chat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), PEER)).setup().get();
        waitFor(() -> "online".equals(chat.header.subtitle.getText().toString()));

        // The other account's app types to this one, and stops.
        new PresenceManager2(new app.reader.MessageStore(peer.tracker, peer.requestHandler), NetworkSettings.instance).sendTyping(ME);
        waitFor(() -> "typing…".equals(chat.header.subtitle.getText().toString()));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> "online".equals(chat.header.subtitle.getText().toString()));
        // A typing notice that no pause follows counts for 25 seconds.
        peer.requestHandler.dispatch(c.a.f.p.a(ME, 0));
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
    public void aPhotoSentFromTheChatArrivesAsAPhotoWithItsThumbnailAndDownloadsToTheBytesSent() throws Exception {
        MediaServer media = new MediaServer(0, Files.createTempDirectory("media").toFile());
        media.start();
        System.setProperty(MediaDownloader.SERVER_PROPERTY, "localhost:" + media.port());
        try {
            // The other account has this one among its contacts, so its photos download by themselves.
            ChatInfo me = ContactStore2.getInstance().getContactInfo(ME);
            me.contactName = "Ann";
            ContactStore2.getInstance().save(me);
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, MediaPreviewActivity.createIntent(
                    RuntimeEnvironment.getApplication(), PEER, new ArrayList<>(Collections.singletonList(Uri.fromFile(photo))))).setup().visible().get();
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            preview.findViewById(R.id.media_preview_send).performClick();
            waitFor(() -> received() != null && received().mediaMetadata.file != null && received().mediaMetadata.file.exists());
            AlbumMessage photoMessage = received();
            assertEquals(1, photoMessage.mediaType);
            assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(photoMessage.mediaMetadata.file.toPath()));
            // Its thumbnail came decrypted, and the receipt of the other account marks the sent photo delivered.
            waitFor(() -> photoMessage.getThumbnailHolder().hasThumbnail() && "5".equals(latest(PEER, true)[1]));
            // The other account's chat shows the photo in its row, and a tap opens it in the viewer.
            Conversation other = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ME)).setup().visible().get();
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            ConversationRowImage row = (ConversationRowImage) other.messagesView.getChildAt(0);
            waitFor(() -> row.imageView.getVisibility() == View.VISIBLE);
            assertTrue(row.performClick());
            assertEquals(MediaView.class.getName(), org.robolectric.Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        } finally {
            media.stop();
            System.clearProperty(MediaDownloader.SERVER_PROPERTY);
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
