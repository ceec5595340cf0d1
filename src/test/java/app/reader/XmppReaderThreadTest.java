package app.reader;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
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

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.call.signal.CapabilityCallbacks;
import app.call.signal.ExpirationInfo;
import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.call.signal.MessageEnvelope;
import app.call.signal.Payload;
import app.call.signal.StanzaKey;
import app.call.signal.message.ActionMessage;
import app.call.signal.message.IndividualChangeNumberMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.messages.types.SystemMessage;
import app.data.payment.MoneyAmount;
import app.jid.ParticipantJid;
import app.main.JidResolver;
import app.media.download.MediaAutoDownloader;
import app.system.ConnectionState;
import app.ui.AccountInfo;
import app.ui.ConnectionTracker;
import app.ui.JobQueue;
import app.ui.encoder.SystemMessageEncoder;
import app.ui.expiration.ExpirationTracker;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoMessage;
import app.ui.proto.ProtoWrapper;
import app.velrevo.ChatRepository;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageStore;
import d.g.t.AppContext;
import server.chat.ChatServer;

/**
 * The app's connection reads the stream with its reader thread; the peer is a second connection
 * whose stanzas are only recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmppReaderThreadTest {
    ChatServer server;
    Context context;
    XmppConnection peer;
    final Recorder peerSide = new Recorder();
    final UserJid me = UserJid.fromString("100@user.lanvedor.com");
    final UserJid other = UserJid.fromString("200@user.lanvedor.com");
    final List<Message2.MessageKey> lookedAt = new CopyOnWriteArrayList<>();
    volatile int offlineCompletes;
    volatile Boolean addedWhileOffline;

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
        // Which stored messages the downloader would look at, and when.
        MediaAutoDownloader.instance = new MediaAutoDownloader(null, null, null, null, null, new Handler(Looper.getMainLooper())) {
            @Override
            public synchronized void onMessageAdded(Message2.MessageKey key) {
                addedWhileOffline = pending;
                super.onMessageAdded(key);
            }

            @Override
            public synchronized void onOfflineComplete() {
                offlineCompletes++;
                super.onOfflineComplete();
            }

            @Override
            public void load(Message2.MessageKey key) {
                lookedAt.add(key);
            }
        };
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        peer = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(context, null)));
        peer.callbacks = peerSide;
    }

    @After
    public void tearDown() throws Exception {
        com.lanvedor.Waits.close(peer, XmppConnection.getInstance());
        server.stop();
        MediaAutoDownloader.instance = null;
    }

    /**
     * The peer encrypts a text for this account with the keys the server hands out, and sends it.
     */
    void peerSends(String id, String text, String... extraAttributes) throws Exception {
        IqNode answer = peer.sendIq("get", "encrypt", XmppConnection.node("key", null,
                new IqNode[]{XmppConnection.node("user", new String[]{"jid", me.getRawString()}, null, null)}, null));
        IqNode user = answer.getChild("list").getChild("user");
        byte[] registration = user.getChild("registration").data;
        peer.keys.processBundle(me, ((registration[0] & 0xff) << 24) | ((registration[1] & 0xff) << 16)
                        | ((registration[2] & 0xff) << 8) | (registration[3] & 0xff), user.getChild("identity").data,
                XmppConnection.readKey(user.getChild("skey")), XmppConnection.readKey(user.getChild("key")));
        byte[] plain = ProtoWrapper.newBuilder().setConversation(text).build().toByteArray();
        byte[] padded = Arrays.copyOf(plain, plain.length + 1);
        padded[plain.length] = 1;
        CiphertextMessage ciphertext = new SessionCipher(peer.keys, peer.keys, peer.keys.signedPreKeyStore, peer.keys,
                new SignalProtocolAddress(JidResolver.toAddress(me).getName(), JidResolver.toAddress(me).getDeviceId())).encrypt(padded);
        String[] attributes = Arrays.copyOf(new String[]{"to", me.getRawString(), "id", id, "type", "text"}, 6 + extraAttributes.length);
        System.arraycopy(extraAttributes, 0, attributes, 6, extraAttributes.length);
        peer.send(XmppConnection.node("message", attributes, new IqNode[]{XmppConnection.node("enc", new String[]{"v", "2", "type",
                ciphertext.getType() == CiphertextMessage.PREKEY_TYPE ? "pkmsg" : "msg"}, null, ciphertext.serialize())}, null));
    }

    Message2 stored(String id) {
        return MessageStore.getInstance().getMessage(new Message2.MessageKey(other, false, id));
    }

    @Test
    public void aMessageKeptWhileOfflineIsStoredAndItsMediaLookedAtOnlyAfterTheOfflineMarker() throws Exception {
        // The account's keys reach the server with a first login; then it is offline.
        XmppConnection first = new XmppConnection(new ConnectionTracker(), JidResolver.getInstance());
        first.connect(me);
        waitFor(() -> offlineCompletes == 1);
        first.close();
        peer.connect(other);
        peerSends("m1", "while you were away");
        waitFor(() -> peerSide.serverAcks == 1);

        XmppConnection.getInstance().connect(me);
        waitFor(() -> lookedAt.size() == 1);
        assertEquals(new Message2.MessageKey(other, false, "m1"), lookedAt.get(0));
        assertTrue(addedWhileOffline);
        assertEquals(2, offlineCompletes);
        assertEquals("while you were away", stored("m1").getText());
        // Its delivery receipt went back through MessageSender.
        waitFor(() -> peerSide.receiptStatus == 5);
        assertEquals("m1", peerSide.receiptKey.msgId);
    }

    @Test
    public void aMalformedStanzaOrTheServerEndingTheStreamClosesTheConnection() throws Exception {
        XmppConnection app = XmppConnection.getInstance();
        app.connect(me);
        peer.connect(other);
        peerSends("bad", "never read", "participant", "nobody");
        waitFor(() -> !ConnectionTracker.instance.isConnected);
        assertFalse(ConnectionTracker.instance.isLoggedIn);
        assertNull(stored("bad"));

        app.connect(me);
        assertTrue(ConnectionTracker.instance.isConnected);
        server.stop();
        waitFor(() -> !ConnectionTracker.instance.isConnected);
        waitFor(() -> !app.readerThread.isAlive());
    }

    @Test
    public void receiptsAndRetryReceiptsSentWithMessageSenderReachThePeer() throws Exception {
        XmppConnection app = XmppConnection.getInstance();
        app.connect(me);
        peer.connect(other);

        app.sender.sendReceipt("m7", other, null, "read");
        waitFor(() -> peerSide.receiptStatus == 13);
        assertEquals(me, peerSide.receiptKey.remoteJid);
        assertEquals("m7", peerSide.receiptKey.msgId);

        // A plain retry keeps its count and names no registration; a rekey raises the count and
        // sends this account's registration id.
        app.sender.sendEncRetry("c1", "offer", other, null, false, (byte) 1);
        waitFor(() -> peerSide.retries.size() == 1);
        app.sender.sendEncRetry("c2", "offer", other, null, true, (byte) 1);
        waitFor(() -> peerSide.retries.size() == 2);
        Object[] plain = peerSide.retries.get(0);
        Object[] rekey = peerSide.retries.get(1);
        assertEquals("c1", plain[0]);
        assertEquals(1, plain[1]);
        assertNull(plain[2]);
        assertEquals("c2", rekey[0]);
        assertEquals(2, rekey[1]);
        assertArrayEquals(JidResolver.getInstance().getRegistrationIdBytes(), (byte[]) rekey[2]);
    }

    @Test
    public void relayedMessagesCarryTheFinalLivePositionAndThePaymentWithTheOwnAccountForAMissingSide() throws Exception {
        AccountInfo account = AccountInfo.getInstance();
        account.selfJid = me;
        ActionMessage location = new ActionMessage(new Message2.MessageKey(other, false, "l1"), 5000L, (byte) 16);
        location.finalLocation = new ExpirationInfo(other);
        location.finalLocation.latitude = 1.5;
        location.finalLocation.longitude = 2.5;
        location.finalLocation.timestamp = 62000L;
        location.finalLocation.expiryTime = 95000L;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.message = location;
        ProtoMessage relayed = ProtoMessage.parseFrom(envelope.serialize(context, account, JobQueue.getInstance(),
                new ExpirationTracker(), new SystemMessageEncoder()));
        assertEquals(1.5, relayed.deviceInfo.latitude, 0);
        assertEquals(62L, relayed.deviceInfo.timestamp);
        assertEquals(90, relayed.deviceInfo.expiresIn);

        SystemMessage payment = new SystemMessage(new Message2.MessageKey(other, false, "p1"), 5000L, (byte) 11);
        payment.paymentTransaction = new PaymentTransaction("t1", PaymentTransaction.TYPE_RECEIVED, 102, other, null, "INR",
                new MoneyAmount(new BigDecimal("12.5"), Currency.getInstance("INR")), 5L);
        envelope.message = payment;
        relayed = ProtoMessage.parseFrom(envelope.serialize(context, account, JobQueue.getInstance(),
                new ExpirationTracker(), new SystemMessageEncoder()));
        assertEquals(ProtoMessage.MessageType.PAYMENT_CIPHERTEXT, relayed.type);
        assertEquals(Arrays.asList("t1", "2", "102", "INR", "12500", other.getRawString(), me.getRawString()), relayed.parameters);
    }

    @Test
    public void aRelayedChangeNumberDividerCarriesBothNumbers() throws Exception {
        IndividualChangeNumberMessage change = (IndividualChangeNumberMessage) MessageStore.newMessage(
                new Message2.MessageKey(other, true, "c1"), 5000L, (byte) 0, -1, 28);
        change.action = 28;
        change.oldNumber = other;
        change.newNumber = me;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.message = change;
        ProtoMessage relayed = ProtoMessage.parseFrom(envelope.serialize(context, AccountInfo.getInstance(), JobQueue.getInstance(),
                new ExpirationTracker(), new SystemMessageEncoder()));
        assertEquals(ProtoMessage.MessageType.INDIVIDUAL_CHANGE_NUMBER, relayed.type);
        assertEquals(Arrays.asList(other.getRawString(), me.getRawString()), relayed.parameters);
    }

    static final class Recorder implements CapabilityCallbacks {
        volatile int serverAcks;
        volatile StanzaKey receiptKey;
        volatile int receiptStatus;
        final List<Object[]> retries = new CopyOnWriteArrayList<>();

        @Override
        public void onMessage(IncomingMessage incomingMessage) {
        }

        @Override
        public void onMessageReceivedByServer(Message2.MessageKey messageKey, ParticipantJid participantJid, String hash, int count, long timestamp) {
            serverAcks++;
        }

        @Override
        public void onPresenceAvailable(ContactJid contactJid, String pushName) {
        }

        @Override
        public void onPresenceUnavailable(ContactJid contactJid, String pushName, long lastSeen) {
        }

        @Override
        public void onStatusUpdateFromTarget(StanzaKey stanzaKey, String[] ids, int status, long timestamp) {
            receiptKey = stanzaKey;
            receiptStatus = status;
        }

        @Override
        public void onMessageRetryByTarget(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount,
                                           long timestamp, boolean firstOption, byte[] identity, byte type, Payload preKey,
                                           Payload signedPreKey, boolean secondOption) {
            retries.add(new Object[]{messageKey.id, retryCount, registration});
        }

        @Override
        public void onComposing(ContactJid contactJid, UserJid author, String media) {
        }

        @Override
        public void onComposePaused(ContactJid contactJid, UserJid author) {
        }

        @Override
        public void onCallOffer(app.call.signal.CallOffer callOffer) {
        }

        @Override
        public void onOfflineComplete(int messageCount, int callMessageCount) {
        }
    }
}
