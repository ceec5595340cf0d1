package app.ui;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.protocol.CiphertextMessage;

import java.util.Arrays;
import java.util.concurrent.Callable;

import app.call.signal.CapabilityCallbacks;
import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.call.signal.Payload;
import app.call.signal.StanzaKey;
import app.jid.ParticipantJid;
import app.main.JidResolver;
import app.reader.AppComponents;
import app.reader.XmppConnection;
import app.system.ConnectionState;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoWrapper;
import app.velrevo.ChatRepository;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageStore;
import d.g.t.AppContext;
import server.chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageReceiverTest {
    ChatServer server;
    Context context;
    XmppConnection app;
    XmppConnection sender;
    final Recorder senderSide = new Recorder();
    final UserJid me = UserJid.fromString("100@user.lanvedor.com");
    final UserJid peer = UserJid.fromString("200@user.lanvedor.com");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = context;
        ConnectionState.INSTANCE.context = context;
        XmppConnection.instance = null;
        JidResolver.instance = null;
        AppComponents.instance = null;
        ChatRepository.instance = null;
        DatabaseProvider.instance = null;
        DbHelper.instance = null;
        MessageStore.instance = null;
        DeliveryTracker.instance = null;
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        app = XmppConnection.getInstance();
        app.connect(me);
        sender = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(context, null)));
        sender.callbacks = senderSide;
        sender.connect(peer);
    }

    @After
    public void tearDown() throws Exception {
        sender.close();
        app.close();
        server.stop();
    }

    /**
     * The sender starts a session from the keys the server hands out for this account.
     */
    void startSession() throws Exception {
        IqNode answer = sender.sendIq("get", "encrypt", XmppConnection.node("key", null,
                new IqNode[]{XmppConnection.node("user", new String[]{"jid", me.getRawString()}, null, null)}, null));
        IqNode user = answer.getChild("list").getChild("user");
        byte[] registration = user.getChild("registration").data;
        sender.keys.processBundle(me, ((registration[0] & 0xff) << 24) | ((registration[1] & 0xff) << 16)
                        | ((registration[2] & 0xff) << 8) | (registration[3] & 0xff), user.getChild("identity").data,
                XmppConnection.readKey(user.getChild("skey")), XmppConnection.readKey(user.getChild("key")));
    }

    void send(String id, String text, IqNode... extra) throws Exception {
        sendPlain(id, ProtoWrapper.newBuilder().setConversation(text).build().toByteArray(), extra);
    }

    void sendPlain(String id, byte[] plain, IqNode... extra) throws Exception {
        byte[] padded = Arrays.copyOf(plain, plain.length + 1);
        padded[plain.length] = 1;
        CiphertextMessage ciphertext = new SessionCipher(sender.keys, sender.keys, sender.keys.signedPreKeyStore, sender.keys,
                new SignalProtocolAddress(JidResolver.toAddress(me).getName(), JidResolver.toAddress(me).getDeviceId())).encrypt(padded);
        IqNode[] children = Arrays.copyOf(new IqNode[]{XmppConnection.node("enc", new String[]{"v", "2", "type",
                ciphertext.getType() == CiphertextMessage.PREKEY_TYPE ? "pkmsg" : "msg"}, null, ciphertext.serialize())}, 1 + extra.length);
        System.arraycopy(extra, 0, children, 1, extra.length);
        sender.send(XmppConnection.node("message", new String[]{"to", me.getRawString(), "id", id, "type", "text"}, children, null));
    }

    Message2 stored(String id) {
        return MessageStore.getInstance().getMessage(new Message2.MessageKey(peer, false, id));
    }

    @Test
    public void messageIsDecryptedStoredAndReceiptedAndAnIdStoredAlreadyKeepsItsText() throws Exception {
        startSession();
        send("m1", "hello");
        waitFor(() -> senderSide.receipts == 1);
        assertEquals("m1", senderSide.receiptKey.msgId);
        assertEquals(5, senderSide.receiptStatus);
        assertEquals("hello", stored("m1").getText());

        send("m1", "hello again");
        waitFor(() -> senderSide.receipts == 2);
        assertEquals("hello", stored("m1").getText());

        // Content of a kind this version does not know is kept as it came, to be read later.
        sendPlain("f1", new byte[]{(byte) 0xf8, 0x07, 0x01});
        waitFor(() -> senderSide.receipts == 3);
        assertEquals(12, stored("f1").mediaType);
    }

    @Test
    public void aRegistrationIdTheServerHasWrongRenewsThePreKeysOncePerLogin() throws Exception {
        int local = JidResolver.getInstance().getLocalRegistrationId();
        IqNode wrong = XmppConnection.node("registration", null, null, JidResolver.intBytes(local + 1));
        // The keys the message was made with are dropped for new ones, which go to the server; the
        // message itself is asked for again.
        startSession();
        send("k1", "one", wrong);
        waitFor(() -> senderSide.retryKey != null);
        assertEquals(JidResolver.PRE_KEY_BATCH, serverPreKeys());
        assertTrue(app.session.preKeysSent);

        startSession();
        send("k2", "two", wrong);
        waitFor(() -> senderSide.receipts == 1);
        assertEquals("two", stored("k2").getText());
        assertEquals(JidResolver.PRE_KEY_BATCH - 1, serverPreKeys());
    }

    int serverPreKeys() {
        synchronized (server) {
            return server.keys.get(me.getRawString()).preKeys.size();
        }
    }

    @Test
    public void undecryptableMessageIsAskedForAgainAndAChangedVerifiedNameSerialIsFollowed() throws Exception {
        // Without a session the sender's message can't be read: a retry receipt comes back.
        sender.send(XmppConnection.node("message", new String[]{"to", me.getRawString(), "id", "r1", "type", "text"},
                new IqNode[]{XmppConnection.node("enc", new String[]{"v", "2", "type", "msg"}, null, new byte[]{0x33, 1, 2, 3})}, null));
        waitFor(() -> senderSide.retryKey != null);
        assertEquals("r1", senderSide.retryKey.id);
        assertEquals(1, senderSide.retryCount);
        assertTrue(stored("r1") == null);

        // The business the account knows under serial 1 sends a message naming serial 2 with its new certificate.
        ChatRepository repository = ChatRepository.getInstance();
        IqNode first = sender.sendIq("set", "w:biz", XmppConnection.node("verified_name", new String[]{"name", "Corner Shop", "verified_level", "1"}, null, null));
        assertTrue(repository.storeCertificate(peer, first.getChild("verified_name").data, 1, 2));
        IqNode second = sender.sendIq("set", "w:biz", XmppConnection.node("verified_name", new String[]{"name", "Corner Shop Ltd", "verified_level", "2"}, null, null)).getChild("verified_name");
        startSession();
        send("v1", "open today", XmppConnection.node("verified_name", new String[]{"serial", second.requireAttribute("serial"), "verified_level", "2"}, null, second.data));
        waitFor(() -> senderSide.receipts == 1);
        assertNotNull(stored("v1"));
        assertEquals(2L, repository.getVerifiedName(peer).serial);
        assertEquals("Corner Shop Ltd", repository.getVerifiedName(peer).name);
    }

    static class Recorder implements CapabilityCallbacks {
        volatile int receipts;
        volatile StanzaKey receiptKey;
        volatile int receiptStatus;
        volatile Message2.MessageKey retryKey;
        volatile int retryCount;

        @Override
        public void onMessage(IncomingMessage incomingMessage) {
        }

        @Override
        public void onMessageReceivedByServer(Message2.MessageKey messageKey, ParticipantJid participantJid, String hash, int count, long timestamp) {
        }

        @Override
        public void onPresenceAvailable(ContactJid contactJid, String pushName) {
        }

        @Override
        public void onPresenceUnavailable(ContactJid contactJid, String pushName, long lastSeen) {
        }

        @Override
        public void onComposing(ContactJid contactJid, UserJid author, String media) {
        }

        @Override
        public void onCallOffer(app.call.signal.CallOffer callOffer) {
        }

        @Override
        public void onComposePaused(ContactJid contactJid, UserJid author) {
        }

        @Override
        public void onOfflineComplete(int messageCount, int callMessageCount) {
        }

        @Override
        public void onStatusUpdateFromTarget(StanzaKey stanzaKey, String[] ids, int status, long timestamp) {
            receiptKey = stanzaKey;
            receiptStatus = status;
            receipts++;
        }

        @Override
        public void onMessageRetryByTarget(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount,
                                           long timestamp, boolean firstOption, byte[] identity, byte type, Payload preKey,
                                           Payload signedPreKey, boolean secondOption) {
            this.retryCount = retryCount;
            retryKey = messageKey;
        }
    }
}
