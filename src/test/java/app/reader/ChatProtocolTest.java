package app.reader;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.lanvedor.jobqueue.job.GetVNameCertificateJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.Callable;

import app.call.signal.CallNodeParser;
import app.call.signal.CapabilityCallbacks;
import app.call.signal.IncomingMessage;
import app.call.signal.Message2;
import app.call.signal.StanzaKey;
import app.jid.ParticipantJid;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import app.call.signal.IqNode;
import app.call.signal.StanzaBufferException;
import app.main.JidResolver;
import app.ui.ConnectionTracker;
import app.ui.JobScheduler;
import app.ui.PreKeyManager;
import app.ui.PresenceManager;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.velrevo.ChatRepository;
import app.velrevo.VerifiedName;
import d.g.t.AppContext;
import server.chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatProtocolTest {
    ChatServer server;
    Context context;
    final UserJid me = UserJid.fromString("100@user.lanvedor.com");
    final UserJid peer = UserJid.fromString("200@user.lanvedor.com");
    final UserJid stranger = UserJid.fromString("300@user.lanvedor.com");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = context;
        app.system.ConnectionState.INSTANCE.context = context;
        XmppConnection.instance = null;
        JidResolver.instance = null;
        PreKeyManager.instance = null;
        ChatRepository.instance = null;
        AppComponents.instance = null;
        PresenceManager.instance = null;
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        com.lanvedor.Waits.close(XmppConnection.getInstance());
        server.stop();
    }

    XmppConnection otherAccount(UserJid jid) throws Exception {
        XmppConnection connection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(context, null)));
        connection.connect(jid);
        return connection;
    }

    @Test
    public void preKeyFetchJobStartsASessionWithAPeerThatSentKeysAndNoneWithOneThatDidNot() throws Exception {
        XmppConnection peerConnection = otherAccount(peer);
        XmppConnection.getInstance().connect(me);
        JidResolver keys = JidResolver.getInstance();
        PreKeyManager manager = PreKeyManager.getInstance();

        manager.getPreKeys(new Jid[]{peer, stranger}, false);

        waitFor(() -> {
            synchronized (manager) {
                return manager.mBulkGetReceipts.isEmpty();
            }
        });
        assertTrue(keys.containsSession(JidResolver.toAddress(peer)));
        assertFalse(keys.containsSession(JidResolver.toAddress(stranger)));
        assertEquals(peerConnection.keys.getLocalRegistrationId(), keys.loadSession(JidResolver.toAddress(peer)).getSessionState().getRemoteRegistrationId());
        peerConnection.close();
    }

    @Test
    public void aLoginWhoseAnswerBreaksOffLeavesTheAppFreeToLogInAgain() throws Exception {
        try (java.net.ServerSocket dropping = new java.net.ServerSocket(0)) {
            System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + dropping.getLocalPort());
            Thread drop = new Thread(() -> {
                try (java.net.Socket socket = dropping.accept()) {
                    // A frame of 100 bytes is begun and never ended.
                    new DataOutputStream(socket.getOutputStream()).writeInt(100);
                } catch (java.io.IOException ignored) {
                }
            });
            drop.start();
            try {
                XmppConnection.getInstance().connect(me);
                fail("a broken-off login answer was taken");
            } catch (java.io.IOException expected) {
            }
            drop.join();
        }
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        XmppConnection.getInstance().connect(me);
        assertTrue(ConnectionTracker.instance.isLoggedIn);
    }

    @Test
    public void messageReachesThePeerThroughTheServerAndItsReceiptComesBack() throws Exception {
        Recorder peerSide = new Recorder();
        XmppConnection peerConnection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(context, null)));
        peerConnection.callbacks = peerSide;
        peerConnection.connect(peer);
        Recorder mySide = new Recorder();
        XmppConnection connection = XmppConnection.getInstance();
        connection.callbacks = mySide;
        connection.connect(me);
        PreKeyManager.getInstance().getPreKeys(new Jid[]{peer}, false);
        JidResolver keys = JidResolver.getInstance();
        waitFor(() -> keys.containsSession(JidResolver.toAddress(peer)));

        CiphertextMessage ciphertext = new SessionCipher(keys, keys, keys.signedPreKeyStore, keys, JidResolver.toAddress(peer))
                .encrypt("hello".getBytes("UTF-8"));
        connection.send(XmppConnection.node("message", new String[]{"to", peer.getRawString(), "id", "m1", "type", "text"},
                new IqNode[]{XmppConnection.node("enc", new String[]{"v", "2", "type", "pkmsg"}, null, ciphertext.serialize())}, null));

        waitFor(() -> peerSide.message != null && mySide.serverKey != null);
        assertEquals(new Message2.MessageKey(peer, true, "m1"), mySide.serverKey);
        IncomingMessage incoming = peerSide.message;
        assertEquals(me, incoming.getRemoteJid());
        assertEquals("pkmsg", incoming.getTypeName());
        byte[] plaintext = new SessionCipher(peerConnection.keys, peerConnection.keys, peerConnection.keys.signedPreKeyStore,
                peerConnection.keys, JidResolver.toAddress(me)).decrypt(new PreKeySignalMessage(incoming.encryptedMessage.ciphertext), data -> { });
        assertEquals("hello", new String(plaintext, "UTF-8"));

        peerConnection.send(XmppConnection.node("receipt", new String[]{"to", me.getRawString(), "id", incoming.id}, null, null));
        waitFor(() -> mySide.receiptStatus != 0);
        assertEquals(5, mySide.receiptStatus);
        assertEquals("m1", mySide.receiptKey.msgId);
        assertEquals(peer, mySide.receiptKey.remoteJid);
        peerConnection.close();
    }

    @Test
    public void presenceSubscriptionReportsThePeerOnlineThenGone() throws Exception {
        XmppConnection peerConnection = otherAccount(peer);
        Recorder mySide = new Recorder();
        XmppConnection.getInstance().callbacks = mySide;
        XmppConnection.getInstance().connect(me);
        PresenceManager presence = PresenceManager.getInstance();

        presence.sendSubscribe(peer);
        assertTrue(presence.isSubscribed(peer));
        waitFor(() -> mySide.available != null);
        assertEquals(peer, mySide.available);

        peerConnection.close();
        waitFor(() -> mySide.unavailable != null);
        assertEquals(peer, mySide.unavailable);
        assertTrue(mySide.lastSeen > 0);
    }

    @Test
    public void typingIsToldAtMostOnceInTenSecondsAndAPauseFollowsWhenTheTypingStops() throws Exception {
        Recorder peerSide = new Recorder();
        XmppConnection peerConnection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(context, null)));
        peerConnection.callbacks = peerSide;
        peerConnection.connect(peer);
        XmppConnection.getInstance().connect(me);
        app.reader.MessageStore.instance = null;
        app.ui.PresenceManager2.instance = null;
        app.ui.PresenceManager2 presence = app.ui.PresenceManager2.getInstance();
        android.os.Handler timers = presence.handler;
        org.robolectric.shadows.ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());

        timers.sendMessage(timers.obtainMessage(0, 1, 0, peer));
        main.idle();
        waitFor(() -> peerSide.composing == 1);
        main.idleFor(java.time.Duration.ofSeconds(1));
        timers.sendMessage(timers.obtainMessage(0, 1, 0, peer));
        main.idle();
        main.idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> peerSide.paused == 1);
        assertEquals(1, peerSide.composing);
        peerConnection.close();
    }

    static final class Recorder implements CapabilityCallbacks {
        volatile IncomingMessage message;
        volatile Message2.MessageKey serverKey;
        volatile StanzaKey receiptKey;
        volatile int receiptStatus;
        volatile ContactJid available;
        volatile ContactJid unavailable;
        volatile long lastSeen;

        @Override
        public void onPresenceAvailable(ContactJid contactJid, String pushName) {
            available = contactJid;
        }

        @Override
        public void onPresenceUnavailable(ContactJid contactJid, String pushName, long lastSeen) {
            this.lastSeen = lastSeen;
            unavailable = contactJid;
        }

        @Override
        public void onMessage(IncomingMessage incomingMessage) {
            message = incomingMessage;
        }

        @Override
        public void onMessageReceivedByServer(Message2.MessageKey messageKey, ParticipantJid participantJid, String hash, int count, long timestamp) {
            serverKey = messageKey;
        }

        @Override
        public void onStatusUpdateFromTarget(StanzaKey stanzaKey, String[] ids, int status, long timestamp) {
            receiptKey = stanzaKey;
            receiptStatus = status;
        }

        volatile int composing;
        volatile int paused;

        @Override
        public void onComposing(ContactJid contactJid, UserJid author, String media) {
            composing++;
        }

        @Override
        public void onCallOffer(app.call.signal.CallOffer callOffer) {
        }

        @Override
        public void onComposePaused(ContactJid contactJid, UserJid author) {
            paused++;
        }

        @Override
        public void onOfflineComplete(int messageCount, int callMessageCount) {
        }

        @Override
        public void onMessageRetryByTarget(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount, long timestamp, boolean firstOption, byte[] identity, byte type, app.call.signal.Payload preKey, app.call.signal.Payload signedPreKey, boolean secondOption) {
        }
    }

    @Test
    public void verifiedNameCertificateIsFetchedAndKeptThenDroppedWhenTheServerHasNone() throws Exception {
        XmppConnection business = otherAccount(peer);
        business.sendIq("set", "w:biz", XmppConnection.node("verified_name", new String[]{"name", "Corner Shop", "verified_level", "2"}, null, null));
        XmppConnection.getInstance().connect(me);
        ChatRepository repository = ChatRepository.getInstance();

        JobScheduler.getInstance().jobManager.addJob(new GetVNameCertificateJob(peer));
        waitFor(() -> repository.getVerifiedName(peer) != null);
        VerifiedName name = repository.getVerifiedName(peer);
        assertEquals("Corner Shop", name.name);
        assertEquals(2, name.level);
        assertEquals(1L, name.serial);

        // A certificate that can't be read is not kept.
        assertFalse(repository.storeCertificate(stranger, new byte[]{1, 2, 3}, 2, 2));
        assertTrue(repository.storeCertificate(stranger, name.certificate, 1, 2));
        JobScheduler.getInstance().jobManager.addJob(new GetVNameCertificateJob(stranger));
        waitFor(() -> repository.getVerifiedName(stranger) == null);
        business.close();
    }

    @Test
    public void stanzaFramesReadBackAsSentAndBadFramesAreRejected() throws Exception {
        IqNode sent = XmppConnection.node("iq", new String[]{"id", "7", "type", "result"},
                new IqNode[]{XmppConnection.node("error", new String[]{"code", "x"}, null, new byte[]{9})}, null);
        byte[] body = sent.toBytes();
        IqNode read = CallNodeParser.readFrame(frame(body));
        assertEquals(sent.toString(), read.toString());
        assertEquals(9, read.getChild("error").data[0]);
        try {
            read.getChild("error").getIntAttribute("code", 0);
            fail("a code that is not a number must not read as one");
        } catch (StanzaBufferException expected) {
        }
        assertEquals(0, read.getIntAttribute("missing", 0));

        // A frame cut off inside its node, and one with an unknown marker after the tag.
        assertRejected(frame(java.util.Arrays.copyOf(body, body.length - 1)));
        byte[] badMarker = XmppConnection.node("ack", null, null, null).toBytes();
        badMarker[badMarker.length - 1] = 7;
        assertRejected(frame(badMarker));
        // The stream ending between frames is a clean end, not an error.
        assertNull(CallNodeParser.readFrame(new DataInputStream(new ByteArrayInputStream(new byte[0]))));
    }

    static DataInputStream frame(byte[] body) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(body.length);
        out.write(body);
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    static void assertRejected(DataInputStream in) throws Exception {
        try {
            CallNodeParser.readFrame(in);
            fail("bad frame read as a stanza");
        } catch (StanzaBufferException expected) {
        }
    }
}
