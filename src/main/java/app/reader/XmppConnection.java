package app.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.CallNodeParser;
import app.call.signal.CapabilityCallbacks;
import app.call.signal.CapabilityEntry;
import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.call.signal.Payload;
import app.call.signal.StanzaBufferException;
import app.call.signal.content.DividerMessage;
import app.call.signal.message.AlbumMessage;
import app.main.JidResolver;
import app.conversation.rows.MessageFlags;
import app.fieldstats.ReceiptQueue;
import app.locale.AppResources;
import app.media.download.MediaAutoDownloader;
import app.payments.PaymentManager;
import app.security.KeyStoreProvider;
import app.system.ConnectionState;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.AuthStore;
import app.ui.ChatNotifier;
import app.ui.ChatSession;
import app.ui.ConnectionTracker;
import app.ui.ContactStore;
import app.ui.CryptoHelper;
import app.ui.GroupSync;
import app.ui.JobQueue;
import app.ui.JobScheduler;
import app.ui.MessageFilter;
import app.ui.MessageObservers;
import app.ui.MessageReceiver;
import app.ui.MessageSender;
import app.ui.MetricsLogger;
import app.ui.PresenceManager;
import app.ui.ReceiptProcessor;
import app.ui.RetryManager;
import app.ui.ShareLinkOwner;
import app.ui.StatusListenerRegistry;
import app.ui.WebQueryHandler;
import app.ui.WebResponder;
import app.ui.payments.PaymentsStore;
import app.reader.events.ReaderEvents;
import app.data.messages.ChatMessageStore;
import app.main.store.WebStatusStore;
import app.ui.pairing.LinkStore;
import app.util.AsyncTaskRunner;
import app.velrevo.BlockList2;
import app.velrevo.BroadcastStore;
import app.velrevo.ChatCache;
import app.velrevo.ChatRepository;
import app.velrevo.ContactStore2;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;
import app.velrevo.MediaFileStore;
import app.velrevo.ReadReceiptSender;
import app.velrevo.ReceiptHandler;
import app.velrevo.ReceiptStore;
import app.velrevo.StatusStore;
import com.lanvedor.Statistics;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to the chat server. The server's address is the "chat.server" setting,
 * host:port, by default port 5222 on this machine. Logging in names this account's jid; when the
 * server holds too few of its pre-keys, they are sent up at once. After the login the reader
 * thread reads the stream: what it reads goes to messageHandler as events, while the app's
 * requests to the server go to requestHandler; both run on the connection's thread.
 */
public class XmppConnection {
    public static final String SERVER_SETTING = "chat.server";
    public static final int MIN_PRE_KEYS = 10;
    public static final long IQ_TIMEOUT_MS = 32000L;

    public static volatile XmppConnection instance;

    public final ConnectionTracker tracker;
    public final JidResolver keys;
    public final AtomicInteger iqIds = new AtomicInteger();
    public Socket socket;
    public DataOutputStream out;
    public CallNodeParser reader;
    public XmppReaderThread readerThread;
    public UserJid jid;
    /**
     * What the reader tells of each stanza: by default it hands them to messageHandler.
     */
    public CapabilityCallbacks callbacks;

    public final MessageHandler messageHandler;
    public final RequestHandler requestHandler;
    public final MessageSender sender;
    public final ChatSession session;
    public final CryptoHelper crypto;
    public final WebResponder webResponder;
    public final ShareLinkOwner relays;
    public WebQueryHandler webQueries;

    public XmppConnection(ConnectionTracker tracker, JidResolver keys) {
        this.tracker = tracker;
        this.keys = keys;
        HandlerThread thread = new HandlerThread("XmppConnection");
        thread.start();
        this.messageHandler = new MessageHandler(thread.getLooper(), this);
        this.requestHandler = new RequestHandler(thread.getLooper(), this);
        this.callbacks = new XmppReaderThread.ReaderCallbacks(messageHandler);
        this.sender = new MessageSender(new MessageStore(tracker, requestHandler), keys);
        this.session = new ChatSession(this);
        this.crypto = new CryptoHelper(this, keys, new RetryManager(this), AsyncTaskRunner.getInstance());
        this.webResponder = new WebResponder(this);
        this.relays = new ShareLinkOwner(webResponder, sender, AsyncTaskRunner.getInstance());
    }

    public synchronized WebQueryHandler webQueries() {
        if (webQueries == null) {
            webQueries = new WebQueryHandler(webResponder, ReceiptStore.getInstance(), WebStatusStore.getInstance(),
                    LinkStore.getInstance(), ChatMessageStore.getInstance(), AsyncTaskRunner.getInstance(), Clock.getInstance(),
                    new app.ui.chat.ChatManager(this), DeliveryTracker.getInstance(), GroupStore.getInstance(),
                    app.ui.signal.group.GroupFactory.getInstance(), MessageFilter.instance);
        }
        return webQueries;
    }

    public static XmppConnection getInstance() {
        if (instance == null) {
            synchronized (XmppConnection.class) {
                if (instance == null) {
                    instance = new XmppConnection(ConnectionTracker.instance, JidResolver.getInstance());
                }
            }
        }
        return instance;
    }

    public static InetSocketAddress serverAddress() {
        String setting = System.getProperty(SERVER_SETTING, "localhost:5222");
        int colon = setting.lastIndexOf(':');
        return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
    }

    public synchronized void connect(UserJid jid) throws IOException {
        if (tracker.isConnected) {
            return;
        }
        Socket socket = new Socket();
        socket.connect(serverAddress(), 20000);
        this.socket = socket;
        this.jid = jid;
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.reader = new CallNodeParser(in, callbacks);
        this.reader.defaultJid = jid;
        tracker.isConnected = true;
        IqNode answer;
        try {
            send(node("login", new String[]{"jid", jid.getRawString()}, null, null));
            answer = CallNodeParser.readFrame(in);
        } catch (StanzaBufferException e) {
            close();
            throw new IOException("unreadable login answer", e);
        } catch (IOException e) {
            close();
            throw e;
        }
        if (answer == null || !"success".equals(answer.tag)) {
            close();
            throw new IOException("login refused: " + answer);
        }
        tracker.isLoggedIn = true;
        session.refresh();
        Log.i("xmpp/connection/logged-in " + jid);
        // The server now hands over what it kept while the account was offline, then marks the end.
        MediaAutoDownloader.getInstance().onOfflineStarted();
        readerThread = new XmppReaderThread(messageHandler, reader);
        readerThread.setDaemon(true);
        readerThread.start();
        // Chats opened while the account was offline ask for their contacts' presence now.
        AppGlobals.getInstance().handler.post(() -> PresenceManager.getInstance().resubscribePending());
        // What the user sent while offline goes now (a media message once its file went up).
        requestHandler.post(() -> {
            for (Message2 unsent : app.velrevo.MessageStore.getInstance().getUnsentMessages()) {
                if (!(unsent instanceof DividerMessage) && (!(unsent instanceof AlbumMessage) || ((AlbumMessage) unsent).mediaMetadata.url != null)) {
                    requestHandler.dispatch(Message.obtain(null, 0, OutgoingMessage.SEND, 0, unsent));
                }
            }
        });
        CapabilityEntry stored = answer.getAttribute("prekeys");
        if (stored == null || Integer.parseInt(stored.value) < MIN_PRE_KEYS) {
            sendPreKeys();
        }
    }

    public synchronized void close() {
        tracker.isLoggedIn = false;
        tracker.isConnected = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.w("xmpp/connection/close", e);
        }
    }

    public void send(IqNode node) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        node.write(new DataOutputStream(bytes));
        synchronized (this) {
            if (out == null || !tracker.isConnected) {
                throw new IOException("not connected");
            }
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            out.flush();
        }
    }

    /**
     * Sends an iq and waits for its answer: the "result" node, or the "error" node.
     */
    public IqNode sendIq(String type, String xmlns, IqNode... children) throws IOException {
        String id = Integer.toString(iqIds.incrementAndGet());
        return sendIq(node("iq", new String[]{"id", id, "type", type, "xmlns", xmlns}, children, null));
    }

    /**
     * Sends an iq (with its id) and waits for its answer: the "result" node, or the "error" node.
     */
    public IqNode sendIq(IqNode iq) throws IOException {
        String id = iq.getAttribute("id").value;
        if (reader == null) {
            throw new IOException("not connected, iq " + id);
        }
        AnswerHandler handler = new AnswerHandler();
        reader.expectIq(id, handler);
        send(iq);
        try {
            if (!handler.done.await(IQ_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                throw new IOException("no answer to iq " + id);
            }
        } catch (InterruptedException e) {
            throw new IOException("interrupted waiting for iq " + id, e);
        }
        return handler.answer;
    }

    /**
     * Sends an iq whose answer goes to the handler, on the reader's thread.
     */
    public void sendIq(IqNode iq, BaseIqHandler handler) throws IOException {
        reader.expectIq(iq.getAttribute("id").value, handler);
        send(iq);
    }

    public String nextIqId() {
        return Integer.toString(iqIds.incrementAndGet());
    }

    /**
     * Sends this account's identity, registration id, signed pre-key and one-time pre-keys,
     * making a batch of pre-keys first when none are left.
     */
    public void sendPreKeys() throws IOException {
        if (!keys.hasPreKeys()) {
            keys.generatePreKeys();
        }
        List<IqNode> preKeys = new ArrayList<>();
        for (Payload preKey : keys.getPreKeys()) {
            preKeys.add(keyNode("key", preKey));
        }
        IqNode answer = sendIq("set", "encrypt",
                node("registration", null, null, keys.getRegistrationIdBytes()),
                node("identity", null, null, keys.getIdentityKeyPair().getPublicKey().serialize()),
                node("list", null, preKeys.toArray(new IqNode[0]), null),
                keyNode("skey", keys.signedPreKeyStore.loadLatest()));
        Log.i("xmpp/connection/pre-keys-sent count=" + preKeys.size() + " answer=" + answer.getAttribute("type").value);
    }

    public static IqNode keyNode(String tag, Payload key) {
        ArrayList<IqNode> parts = new ArrayList<>();
        parts.add(node("id", null, null, key.id));
        parts.add(node("value", null, null, key.key));
        if (key.signature != null) {
            parts.add(node("signature", null, null, key.signature));
        }
        return node(tag, null, parts.toArray(new IqNode[0]), null);
    }

    public static Payload readKey(IqNode node) {
        IqNode signature = node.getChild("signature");
        return new Payload(node.getChild("id").data, node.getChild("value").data, signature == null ? null : signature.data);
    }

    /**
     * attributes holds name, value, name, value ...
     */
    public static IqNode node(String tag, String[] attributes, IqNode[] children, byte[] data) {
        CapabilityEntry[] entries = new CapabilityEntry[attributes == null ? 0 : attributes.length / 2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new CapabilityEntry(attributes[2 * i], attributes[2 * i + 1]);
        }
        return new IqNode(tag, entries, children, data);
    }

    /**
     * Handles one incoming message on the handler's thread: the receiver decrypts and stores it,
     * acks or turns it away; a message it could read gets its delivery receipt, and its media may
     * be downloaded.
     */
    public void receive(IncomingMessage incoming) {
        AccountInfo account = AccountInfo.getInstance();
        GroupStore groupStore = GroupStore.getInstance();
        new MessageReceiver(Clock.getInstance(), AppGlobals.getInstance(), account, ConnectionState.INSTANCE,
                AsyncTaskRunner.getInstance(), ReceiptStore.getInstance(), Statistics.getInstance(),
                ReceiptQueue.getInstance(), groupStore, AppComponents.getInstance(), JobQueue.getInstance(),
                BlockList2.getInstance(), new RetryManager(this), JobScheduler.getInstance(), ContactStore2.getInstance(),
                MetricsLogger.getInstance(), RevokeProcessor.getInstance(), AppResources.getInstance(),
                PaymentManager.getInstance(), MessageObservers.INSTANCE, DeliveryTracker.getInstance(),
                ReadReceiptSender.getInstance(), GroupSync.getInstance(), ReceiptHandler.INSTANCE, session,
                ContactStore.getInstance(), ChatNotifier.getInstance(), keys, ChatRepository.getInstance(),
                new KeyStoreProvider(), StatusListenerRegistry.INSTANCE, BroadcastStore.getInstance(),
                SignalStore.getInstance(), MediaFileStore.getInstance(), new AuthStore(groupStore, account),
                ChatCache.getInstance(), StatusStore.getInstance(), MessageFlags.getInstance(),
                PaymentsStore.getInstance(), incoming).run();
        if (incoming.message != null && !incoming.retryNeeded) {
            sender.sendReceipt(incoming.id, incoming.getRemoteJid(), incoming.getParticipant(), null);
            MediaAutoDownloader.getInstance().onMessageAdded(incoming.message.key);
        }
    }

    /**
     * Takes what the reader thread reads, on the connection's thread. what 1 says the server ended
     * the stream, 2 that reading failed: either way the connection is closed. what 0 is an event,
     * arg1 saying which: 0 an incoming message (the IncomingMessage in obj), 15 the end of the
     * messages the server kept while the account was offline, 19 the server took a message of the
     * user's (it is sent), 25 a receipt for one (the StatusUpdateEvent in obj: delivered or read),
     * 2 a recipient's retry receipt (the MessageRetryEvent in obj: the message sent again),
     * 8 a group whose participants changed on the server (asked for again, GroupSync),
     * 79 to 82 the server's word on this account's keys (CryptoHelper), 143 the identity the server
     * holds for a contact, 145 a contact's move to a new number (both CryptoHelper), 30 to 34 and 44 a linked
     * computer's requests, 102, 103 and 106 the answers about the two-step PIN (to
     * TwoFactorAuthRequest), 5, 64, 20 and 21 a contact online, gone, composing and paused (to
     * PresenceManager, on the main thread). Other events are only logged.
     */
    public static class MessageHandler extends Handler implements XmppReaderThread.ReaderListener {
        public final XmppConnection connection;

        public MessageHandler(Looper looper, XmppConnection connection) {
            super(looper);
            this.connection = connection;
        }

        public void dispatch(Message message) {
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    break;
                case 1:
                    Log.i("xmpp/handler/logout");
                    connection.close();
                    return;
                case 2:
                    Log.i("xmpp/handler/reader-error");
                    connection.close();
                    return;
                default:
                    Log.i("xmpp/handler/reader what=" + message.what);
                    return;
            }
            switch (message.arg1) {
                case 0:
                    connection.receive((IncomingMessage) message.obj);
                    return;
                case 15:
                    MediaAutoDownloader.getInstance().onOfflineComplete();
                    return;
                case 8: {
                    // A table the server marks dirty: "groups" names a group whose participants changed.
                    String group = (String) ((java.util.Map<?, ?>) message.obj).get("groups");
                    if (group != null) {
                        new GroupSync(connection, GroupStore.getInstance(), ChatNotifier.getInstance()).sync(GroupJid.fromString(group), connection.jid);
                    }
                    return;
                }
                case 79: {
                    Bundle bundle = (Bundle) message.obj;
                    connection.crypto.onPreKeyCountRunningLow(bundle.getParcelable("stanzaKey"), bundle.getInt("remainingPreKeys"));
                    return;
                }
                case 80:
                    connection.crypto.onIdentityChanged(message.getData().getParcelable("stanzaKey"));
                    return;
                case 81:
                    connection.crypto.onDigestRequest(message.getData().getParcelable("stanzaKey"));
                    return;
                case 82: {
                    Bundle bundle = (Bundle) message.obj;
                    connection.crypto.onGetPreKeyDigest(bundle.getByteArray("registration"), bundle.getByte("type"),
                            bundle.getByteArray("signedKeyId"), (byte[][]) bundle.getSerializable("keyIds"), bundle.getByteArray("hash"));
                    return;
                }
                case 143: {
                    Bundle bundle = (Bundle) message.obj;
                    connection.crypto.onGetIdentitySuccess(bundle.getParcelable("jid"), bundle.getByteArray("data"), bundle.getByte("type"));
                    return;
                }
                case 145: {
                    Bundle bundle = (Bundle) message.obj;
                    connection.crypto.onContactNumberChanged(bundle.getParcelable("stanzaKey"), bundle.getLong("timestamp"),
                            bundle.getParcelable("oldUserJid"), bundle.getParcelable("newUserJid"));
                    return;
                }
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 44: {
                    // A linked computer's request: the answer goes back to the computer that asked.
                    ReaderEvents.StanzaEvent event = (ReaderEvents.StanzaEvent) message.obj;
                    connection.webResponder.onRequest(event.from, event.msgId);
                    if (message.arg1 == 31) {
                        connection.relays.onRelayMessage((ReaderEvents.RelayMessageEvent) event);
                    } else if (message.arg1 == 30) {
                        connection.webQueries().onQueryConversations((ReaderEvents.QueryConversationsEvent) event);
                    } else if (message.arg1 == 33) {
                        connection.webQueries().onRead((ReaderEvents.ReadEvent) event);
                    } else if (message.arg1 == 34) {
                        connection.webQueries().onSetPic((ReaderEvents.SetPicEvent) event);
                    } else if (message.arg1 == 32) {
                        connection.webQueries().onSetGroup((ReaderEvents.SetGroupEvent) event);
                    } else if (message.arg1 == 44) {
                        connection.webQueries().onTerminate((ReaderEvents.TerminateEvent) event);
                    }
                    return;
                }
                case 19:
                    DeliveryTracker.getInstance().setStatus(new Message2.MessageKey(ContactJid.fromString(message.getData().getString("remote_jid")),
                            true, message.getData().getString("msgid")), 4);
                    return;
                case 2: {
                    // A recipient could not read a message of the user's: a new session from the keys
                    // it sends where it sends them, then the message again with the retry's count.
                    MessageRetryEvent retry = (MessageRetryEvent) message.obj;
                    try {
                        if (retry.signedPreKey != null) {
                            connection.keys.processBundle(retry.stanzaKey.participant != null ? retry.stanzaKey.participant : retry.stanzaKey.remoteJid,
                                    c.a.f.AppHelpers.bigEndianValue(retry.registration), retry.identity, retry.signedPreKey, retry.preKey);
                        }
                    } catch (org.whispersystems.libsignal.InvalidKeyException | org.whispersystems.libsignal.UntrustedIdentityException e) {
                        Log.w("xmpp/handler/retry keys not usable " + retry.messageKey, e);
                    }
                    Message2 sent = DeliveryTracker.getInstance().getMessage(retry.messageKey);
                    if (sent != null) {
                        connection.requestHandler.dispatch(Message.obtain(null, 0, OutgoingMessage.SEND, retry.retryCount, sent));
                    }
                    return;
                }
                case 25:
                    if (message.obj instanceof StatusUpdateEvent) {
                        ReceiptProcessor.getInstance().process((StatusUpdateEvent) message.obj);
                        return;
                    }
                    Log.i("xmpp/handler/unhandled event 25");
                    return;
                case TwoFactorAuthRequest.SET:
                case TwoFactorAuthRequest.ERROR:
                case TwoFactorAuthRequest.GET:
                    TwoFactorAuthRequest.onAnswer(message.arg1, (Bundle) message.obj);
                    return;
                case 5:
                case 64:
                case 20:
                case 21: {
                    int event = message.arg1;
                    Bundle bundle = (Bundle) message.obj;
                    PresenceManager presence = PresenceManager.getInstance();
                    presence.mainHandler.post(() -> presence.onPresenceEvent(event, bundle));
                    return;
                }
                default:
                    Log.i("xmpp/handler/unhandled event " + message.arg1);
            }
        }
    }

    /**
     * Takes the app's requests to the server as messages, arg1 saying which: 4 tells the jid in
     * obj that the user is composing (arg2 1 recording audio, else typing), 5 that the user
     * paused, 12 subscribes to a contact's presence (the jid in obj). 72 and 73 carry a Bundle
     * naming a message (id, the chat's jid, the participant in a group, a type): 72 sends its
     * receipt (of the type, such as "read"; none for delivered), 73 a retry receipt asking for it
     * again, with the retry's count (1 when the Bundle has none), and the registration id and
     * reason of a rekey when the Bundle has them. 95, 96 and 97 ask about an invite to a group, its
     * photo and join it (the InviteRequest in obj). 83 sends a message of the user's (the Message2
     * in obj, OutgoingMessage; arg2 the retry's count when sent again). 102 and 106 set the two-step PIN and ask about it (the
     * TwoFactorAuthRequest in obj).
     */
    public static class RequestHandler extends Handler {
        public final XmppConnection connection;

        public RequestHandler(Looper looper, XmppConnection connection) {
            super(looper);
            this.connection = connection;
        }

        public void dispatch(Message message) {
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.arg1) {
                    case 4:
                        connection.send(node("chatstate", new String[]{"to", ((Jid) message.obj).getRawString()},
                                new IqNode[]{message.arg2 == 1 ? node("composing", new String[]{"media", "audio"}, null, null)
                                        : node("composing", null, null, null)}, null));
                        return;
                    case 5:
                        connection.send(node("chatstate", new String[]{"to", ((Jid) message.obj).getRawString()},
                                new IqNode[]{node("paused", null, null, null)}, null));
                        return;
                    case 12:
                        connection.send(node("presence", new String[]{"type", "subscribe", "to", ((Jid) message.obj).getRawString()}, null, null));
                        return;
                    case 72: {
                        Bundle bundle = (Bundle) message.obj;
                        connection.send(receipt(bundle, bundle.getString("type"), null));
                        return;
                    }
                    case 73: {
                        Bundle bundle = (Bundle) message.obj;
                        ArrayList<String> retry = new ArrayList<>();
                        retry.add("count");
                        retry.add(Integer.toString(bundle.getByte("count", (byte) 1)));
                        retry.add("t");
                        retry.add(Long.toString(System.currentTimeMillis() / 1000L));
                        if (bundle.getString("reason") != null) {
                            retry.add("reason");
                            retry.add(bundle.getString("reason"));
                        }
                        IqNode retryNode = node("retry", retry.toArray(new String[0]), null, null);
                        byte[] registration = bundle.getByteArray("registration");
                        connection.send(receipt(bundle, "retry", registration == null ? new IqNode[]{retryNode}
                                : new IqNode[]{retryNode, node("registration", null, null, registration)}));
                        return;
                    }
                    case OutgoingMessage.SEND:
                        OutgoingMessage.send(connection, (Message2) message.obj, message.arg2);
                        return;
                    case InviteRequest.LOOKUP:
                    case InviteRequest.PHOTO:
                    case InviteRequest.JOIN:
                        ((InviteRequest) message.obj).send(connection, message.arg1);
                        return;
                    case TwoFactorAuthRequest.SET:
                    case TwoFactorAuthRequest.GET:
                        ((TwoFactorAuthRequest) message.obj).send(connection, message.arg1);
                        return;
                    default:
                        Log.w("xmpp/handler/unknown request " + message.arg1);
                }
            } catch (IOException e) {
                Log.w("xmpp/handler/send-failed " + message.arg1, e);
            }
        }

        public static IqNode receipt(Bundle bundle, String type, IqNode[] children) {
            ArrayList<String> attributes = new ArrayList<>();
            attributes.add("to");
            attributes.add(((Jid) bundle.getParcelable("jid")).getRawString());
            attributes.add("id");
            attributes.add(bundle.getString("id"));
            Jid participant = bundle.getParcelable("participant");
            if (participant != null) {
                attributes.add("participant");
                attributes.add(participant.getRawString());
            }
            if (type != null) {
                attributes.add("type");
                attributes.add(type);
            }
            return node("receipt", attributes.toArray(new String[0]), children, null);
        }
    }

    public static final class AnswerHandler extends BaseIqHandler {
        public final CountDownLatch done = new CountDownLatch(1);
        public volatile IqNode answer;

        @Override
        public void onSuccess(IqNode node) {
            answer = node;
            done.countDown();
        }

        @Override
        public void onErrorResponse(IqNode node) {
            answer = node;
            done.countDown();
        }
    }
}
