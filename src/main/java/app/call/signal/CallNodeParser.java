package app.call.signal;

import com.lanvedor.util.Log;

import app.core.messagelinks.model.PaymentTransaction;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads the chat server's stream one stanza at a time. A stanza is a frame: a four-byte length,
 * then one protocol tree node. The answer to an iq request goes to the handler waiting under its
 * id.
 */
public class CallNodeParser {
    public static final int MAX_FRAME = 32 * 1024 * 1024;

    public final DataInputStream in;
    public final CapabilityCallbacks callbacks;
    public final HashMap<String, BaseIqHandler> pendingIqs = new HashMap<>();
    /**
     * The own account: a jid attribute the server leaves out of an answer stands for it.
     */
    public Jid defaultJid;
    /**
     * Told the groups the account is in, when they are asked for.
     */
    public GroupListener callback;

    public interface GroupListener {
        void onGroupInfo(GroupJid groupJid, UserJid creator, long creationTime, String subject, long subjectTime,
                         UserJid subjectOwner, String type, Map participants, String description, boolean locked,
                         boolean announcement, boolean noFrequentlyForwarded);

        void onGroupsList(Set groupJids);

        void onFailure();
    }

    public CallNodeParser(DataInputStream in, CapabilityCallbacks callbacks) {
        this.in = in;
        this.callbacks = callbacks;
    }

    public void expectIq(String id, BaseIqHandler handler) {
        synchronized (pendingIqs) {
            pendingIqs.put(id, handler);
        }
    }

    /**
     * One frame, or null when the stream ends cleanly between frames.
     */
    public static IqNode readFrame(DataInputStream in) throws IOException, StanzaBufferException {
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (length <= 0 || length > MAX_FRAME) {
            throw new StanzaBufferException("bad frame length " + length);
        }
        byte[] frame = new byte[length];
        in.readFully(frame);
        try {
            return IqNode.fromBytes(frame);
        } catch (IllegalArgumentException e) {
            throw new StanzaBufferException(e.getMessage(), new String(frame, "ISO-8859-1"));
        }
    }

    /**
     * Reads and handles one stanza. False once the server has ended the stream.
     */
    public boolean readNext() throws IOException, StanzaBufferException {
        IqNode node = readFrame(in);
        if (node == null || "end".equals(node.tag)) {
            return false;
        }
        if ("iq".equals(node.tag)) {
            CapabilityEntry id = node.getAttribute("id");
            CapabilityEntry type = node.getAttribute("type");
            BaseIqHandler handler;
            synchronized (pendingIqs) {
                handler = id == null ? null : pendingIqs.remove(id.value);
            }
            if (handler == null) {
                Log.w("xmpp/reader/unexpected-iq " + node);
            } else if (type != null && "error".equals(type.value)) {
                handler.onErrorResponse(node);
            } else {
                handler.onSuccess(node);
            }
            return true;
        }
        if (callbacks == null) {
            Log.w("xmpp/reader/no-listener " + node.tag);
            return true;
        }
        switch (node.tag) {
            case "message":
                callbacks.onMessage(readMessage(node));
                return true;
            case "ack":
                if ("message".equals(attribute(node, "class")) && attribute(node, "error") == null) {
                    ContactJid to = jid(node, "from");
                    callbacks.onMessageReceivedByServer(new Message2.MessageKey(to, true, node.requireAttribute("id")),
                            null, null, 1, seconds(node, "t"));
                } else {
                    Log.i("xmpp/reader/ack " + node);
                }
                return true;
            case "receipt": {
                if ("retry".equals(attribute(node, "type"))) {
                    readRetry(node);
                    return true;
                }
                // A receipt without a type says the message was delivered (5); "read" that it was read (13).
                int status = "read".equals(attribute(node, "type")) ? 13 : 5;
                StanzaKey key = new StanzaKey(jid(node, "from"), node.requireAttribute("id"), node.tag,
                        attribute(node, "type"), jid(node, "participant"));
                callbacks.onStatusUpdateFromTarget(key, new String[]{key.msgId}, status, seconds(node, "t"));
                return true;
            }
            case "presence": {
                ContactJid from = jid(node, "from");
                if ("unavailable".equals(attribute(node, "type"))) {
                    callbacks.onPresenceUnavailable(from, attribute(node, "name"), seconds(node, "last"));
                } else {
                    callbacks.onPresenceAvailable(from, attribute(node, "name"));
                }
                return true;
            }
            case "call": {
                // A call stanza names the call in its one child; an offer is parsed whole, with
                // the relays the server put in it.
                IqNode offer = node.getChild("offer");
                if (offer == null) {
                    Log.i("xmpp/reader/call " + node);
                    return true;
                }
                try {
                    callbacks.onCallOffer(new CallOffer(jid(node, "from"), node.requireAttribute("id"), seconds(node, "t"),
                            CallOffer2.parseFromNode(offer, app.ui.EventLogger.getInstance()),
                            CallRelayInfo.parseFromNode(offer, false, false, false)));
                } catch (StanzaBufferException e) {
                    throw e;
                } catch (CallParseException e) {
                    Log.w("xmpp/reader/call-offer-corrupt " + node, e);
                }
                return true;
            }
            case "chatstate": {
                // In a group the participant is the one composing; else the chat itself.
                ContactJid from = jid(node, "from");
                UserJid author = UserJid.of(node.getAttribute("participant") != null ? jid(node, "participant") : from);
                IqNode composing = node.getChild("composing");
                if (composing != null) {
                    callbacks.onComposing(from, author, attribute(composing, "media"));
                } else {
                    callbacks.onComposePaused(from, author);
                }
                return true;
            }
            case "ib": {
                // The server has handed over everything it kept while the account was offline.
                IqNode offline = node.getChild("offline");
                if (offline == null) {
                    Log.i("xmpp/reader/ib " + node);
                } else {
                    callbacks.onOfflineComplete(offline.getIntAttribute("count", 0), offline.getIntAttribute("calls", 0));
                }
                return true;
            }
            case "notification":
                readNotification(node);
                return true;
            case "web":
                readWebRequest(node);
                return true;
            default:
                Log.w("xmpp/reader/unhandled-stanza " + node.tag);
                return true;
        }
    }

    public static String attribute(IqNode node, String name) {
        CapabilityEntry attribute = node.getAttribute(name);
        return attribute == null ? null : attribute.value;
    }

    public static ContactJid jid(IqNode node, String name) throws StanzaBufferException {
        String raw = attribute(node, name);
        if (raw == null) {
            return null;
        }
        try {
            return ContactJid.parse(raw);
        } catch (InvalidJidException e) {
            throw new StanzaBufferException("bad jid in '" + name + "': " + raw, node.toString());
        }
    }

    /**
     * A time the server gives in seconds, in milliseconds; 0 when it gives none.
     */
    public static long seconds(IqNode node, String name) throws StanzaBufferException {
        String value = attribute(node, name);
        try {
            return value == null ? 0L : Long.parseLong(value) * 1000L;
        } catch (NumberFormatException e) {
            throw new StanzaBufferException("attribute '" + name + "' is not a time: " + value, node.toString());
        }
    }

    /**
     * The enc children carry the payloads: "msg" and "pkmsg" the pairwise one, "skmsg" the group one.
     */
    public static IncomingMessage readMessage(IqNode node) throws StanzaBufferException {
        ContactJid from = jid(node, "from");
        if (from == null) {
            throw new StanzaBufferException("message without sender", node.toString());
        }
        EncryptedMessage pairwise = null;
        EncryptedMessage group = null;
        for (IqNode enc : node.getChildren("enc")) {
            String type = enc.requireAttribute("type");
            int ciphertextType = "msg".equals(type) ? 0 : "pkmsg".equals(type) ? 1 : "skmsg".equals(type) ? 2 : -1;
            EncryptedMessage encrypted = new EncryptedMessage(enc.getIntAttribute("v"), ciphertextType, enc.data);
            if (ciphertextType == 2) {
                group = encrypted;
            } else {
                pairwise = encrypted;
            }
        }
        IqNode registration = node.getChild("registration");
        IqNode verifiedName = node.getChild("verified_name");
        String serial = verifiedName == null ? null : attribute(verifiedName, "serial");
        IncomingMessage incoming = new IncomingMessage(from, jid(node, "participant"), node.requireAttribute("id"), seconds(node, "t"),
                System.currentTimeMillis(), attribute(node, "type"), pairwise, group,
                registration == null ? null : registration.data, node.getIntAttribute("count", 0),
                node.getIntAttribute("edit", 0), node.getIntAttribute("flags", 0), JidUtils.isBroadcast(from),
                attribute(node, "offline"), serial == null ? null : Long.valueOf(serial),
                verifiedName == null ? 0 : verifiedName.getIntAttribute("verified_level", 0),
                verifiedName == null ? null : verifiedName.data,
                attribute(node, "expiration") == null ? null : node.getIntAttribute("expiration"));
        incoming.payment = readPayment(node.getChild("pay"), from, node.requireAttribute("id"));
        return incoming;
    }

    /**
     * The payment a message carries, as its receiver holds it: the sender's payment (1) or
     * request (10) is one received (2) or asked of it (20); its message is this one.
     */
    public static PaymentTransaction readPayment(IqNode pay, ContactJid from, String id) throws StanzaBufferException {
        if (pay == null) {
            return null;
        }
        String currency = attribute(pay, "currency");
        PaymentCurrency.CurrencyDetails details = PaymentCurrency.CurrencyDetails.forCode(currency);
        int type = pay.getIntAttribute("type");
        PaymentTransaction payment = new PaymentTransaction(attribute(pay, "id"),
                type == PaymentTransaction.TYPE_SENT ? PaymentTransaction.TYPE_RECEIVED : type == PaymentTransaction.TYPE_REQUEST_SENT ? PaymentTransaction.TYPE_REQUEST_RECEIVED : type,
                pay.getIntAttribute("status"), UserJid.fromString(attribute(pay, "sender")), UserJid.fromString(attribute(pay, "receiver")), currency,
                details.currency == null ? null : new MoneyAmount(new BigDecimal(attribute(pay, "amount")), details.currency),
                Long.parseLong(attribute(pay, "timestamp")));
        payment.keyRemoteJid = from;
        payment.keyId = id;
        return payment;
    }

    /**
     * The participant children of a group node: each one's jid (as cls) and its type ("admin",
     * "superadmin", or null for a plain member).
     */
    public <T extends Jid> void parseParticipants(Class<T> cls, IqNode groupNode, Map participants) throws InvalidJidException {
        for (IqNode participant : groupNode.getChildren("participant")) {
            String raw = attribute(participant, "jid");
            Jid jid = raw == null ? null : ContactJid.parse(raw);
            if (!cls.isInstance(jid)) {
                throw new InvalidJidException("participant is not a " + cls.getSimpleName() + ": " + jid);
            }
            participants.put(jid, attribute(participant, "type"));
        }
    }

    /**
     * The group's description (the body of its description child), null when it has none.
     */
    public static String parseGroupDetails(CallNodeParser parser, IqNode groupNode) {
        IqNode description = groupNode.getChild("description");
        IqNode body = description == null ? null : description.getChild("body");
        if (body == null || body.data == null) {
            return null;
        }
        return new String(body.data, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * An answer named a jid that can't be read; the answer was turned away and the server's
     * mistake is logged with the stream it came on.
     */
    public void handleInvalidJid(InvalidJidException e) {
        Log.w("xmpp/reader/invalid-jid from " + defaultJid, e);
    }

    /**
     * The items of the answer's tag child (a delete or admin change): each item's jid goes to
     * done, with its type, unless the item carries an error code, which goes to failed.
     */
    public <T extends Jid> void parse(Class<T> cls, IqNode answer, Map done, Map failed, String tag) throws StanzaBufferException {
        IqNode list = answer.getChild(tag);
        if (list == null || list.children == null) {
            return;
        }
        for (IqNode item : list.children) {
            T jid = item.getJidAttribute(cls, "jid", null);
            if (jid == null) {
                continue;
            }
            CapabilityEntry error = item.getAttribute("error");
            if (error != null) {
                failed.put(jid, item.getIntAttribute("error"));
            } else {
                done.put(jid, attribute(item, "type"));
            }
        }
    }

    public void parse(IqNode answer, java.util.List done, Map failed, String tag) throws StanzaBufferException {
        HashMap<Jid, String> items = new HashMap<>();
        parse(Jid.class, answer, items, failed, tag);
        done.addAll(items.keySet());
    }

    /**
     * The te children of a call node: each one's address (data), priority and whether port
     * prediction may be used on it. required turns a node without any into a CallParseException.
     */
    public static EndpointList parseEndpoints(IqNode node, boolean required) throws CallParseException {
        java.util.List<IqNode> nodes = node.getChildren("te");
        if (required && nodes.isEmpty()) {
            throw new CallParseException("no endpoints in " + node.tag, node.toString());
        }
        EndpointList list = new EndpointList();
        list.endpoints = new byte[nodes.size()][];
        list.endpointPriorities = new int[nodes.size()];
        list.endpointEnabled = new boolean[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            IqNode te = nodes.get(i);
            list.endpoints[i] = te.data;
            list.endpointPriorities[i] = te.getIntAttribute("priority", 0);
            list.endpointEnabled[i] = "1".equals(attribute(te, "portpredicting"));
        }
        return list;
    }

    /**
     * The data of the node's "bytes" child when wanted, else null.
     */
    public static byte[] parseBytes(IqNode node, boolean wanted) {
        IqNode bytes = node.getChild("bytes");
        return wanted && bytes != null ? bytes.data : null;
    }

    /**
     * Whether the node carries a "legacy" child.
     */
    public static boolean isFlagSet(IqNode node) {
        return node.getChild("legacy") != null;
    }

    /**
     * A retry receipt: the retry child's count and time, the recipient's registration id, and
     * from the second retry on its keys (identity, key type, one-time and signed pre-key).
     */
    public void readRetry(IqNode node) throws StanzaBufferException {
        ContactJid from = jid(node, "from");
        String id = node.requireAttribute("id");
        IqNode retry = node.getChild("retry");
        IqNode.requireNode(retry);
        IqNode registration = node.getChild("registration");
        IqNode keys = node.getChild("keys");
        byte[] identity = null;
        byte type = 0;
        Payload preKey = null;
        Payload signedPreKey = null;
        if (keys != null) {
            IqNode identityNode = keys.getChild("identity");
            IqNode typeNode = keys.getChild("type");
            identity = identityNode == null ? null : identityNode.data;
            type = typeNode == null || typeNode.data == null || typeNode.data.length == 0 ? 0 : typeNode.data[0];
            preKey = readPayload(keys.getChild("key"));
            signedPreKey = readPayload(keys.getChild("skey"));
        }
        StanzaKey stanzaKey = new StanzaKey(from, id, node.tag, "retry", jid(node, "participant"));
        callbacks.onMessageRetryByTarget(stanzaKey, new Message2.MessageKey(from, true, id),
                registration == null ? null : registration.data, retry.getIntAttribute("count"), seconds(retry, "t"),
                keys != null, identity, type, preKey, signedPreKey, stanzaKey.participant != null);
    }

    public static Payload readPayload(IqNode node) {
        if (node == null || node.getChild("id") == null || node.getChild("value") == null) {
            return null;
        }
        IqNode signature = node.getChild("signature");
        return new Payload(node.getChild("id").data, node.getChild("value").data, signature == null ? null : signature.data);
    }

    /**
     * The server's notifications: too few pre-keys left (count), the identity of the jid it comes
     * from changed (identity), a check of the keys it holds asked for (digest), a contact's new
     * number (number), or a table of the jid it comes from out of date (dirty: its type, "groups"
     * for a group whose participants changed).
     */
    public void readNotification(IqNode node) throws StanzaBufferException {
        StanzaKey key = new StanzaKey(jid(node, "from"), node.requireAttribute("id"), node.tag, attribute(node, "type"), null);
        IqNode count = node.getChild("count");
        if (count != null) {
            callbacks.onPreKeyCountRunningLow(key, count.getIntAttribute("value"));
        } else if (node.getChild("identity") != null) {
            callbacks.onIdentityChangedNotification(key);
        } else if (node.getChild("digest") != null) {
            callbacks.onDigestRequestNotification(key);
        } else if (node.getChild("number") != null) {
            IqNode number = node.getChild("number");
            callbacks.onContactNumberChanged(key, seconds(node, "t"), UserJid.of(jid(number, "old")), UserJid.of(jid(number, "new")));
        } else if (node.getChild("dirty") != null) {
            callbacks.onDirtyTable(java.util.Collections.singletonMap(attribute(node.getChild("dirty"), "type"), attribute(node, "from")));
        } else {
            Log.w("xmpp/reader/unhandled-notification " + node);
        }
    }

    /**
     * The answer to a digest request: the registration id, key type, signed pre-key id, the ids
     * of the one-time pre-keys the server holds and its hash over them.
     */
    public static void readDigest(IqNode answer, CapabilityCallbacks callbacks) throws StanzaBufferException {
        IqNode digest = answer.getChild("digest");
        IqNode.requireNode(digest);
        java.util.List<IqNode> ids = digest.getChild("list") == null ? new java.util.ArrayList<>() : digest.getChild("list").getChildren("id");
        byte[][] keyIds = new byte[ids.size()][];
        for (int i = 0; i < keyIds.length; i++) {
            keyIds[i] = ids.get(i).data;
        }
        IqNode type = digest.getChild("type");
        callbacks.onGetPreKeyDigest(digest.getChild("registration").data,
                type == null || type.data == null || type.data.length == 0 ? 0 : type.data[0],
                digest.getChild("skey").data, keyIds, digest.getChild("hash").data);
    }

    /**
     * The answer to an identity request: for each user asked for, the identity the server holds
     * and its key type, or the error it gives instead.
     */
    public static void readIdentities(IqNode answer, CapabilityCallbacks callbacks) throws StanzaBufferException {
        IqNode list = answer.getChild("list");
        IqNode.requireNode(list);
        for (IqNode user : list.getChildren("user")) {
            ContactJid jid = jid(user, "jid");
            IqNode error = user.getChild("error");
            IqNode type = user.getChild("type");
            if (error != null) {
                callbacks.onGetIdentityError(jid, error.getIntAttribute("code"));
            } else {
                callbacks.onGetIdentitySuccess(jid, user.getChild("identity").data,
                        type == null || type.data == null || type.data.length == 0 ? 0 : type.data[0]);
            }
        }
    }

    /**
     * A request of a computer linked to the account, by its type: query (the count newest chats),
     * relay (a message for the chat its message child names, the message's bytes as the data),
     * read (a message of jid seen, its key child naming it, in the chat remote when that is not
     * jid, as a status), pic (a picture for jid: the
     * image and preview children), group (a new group: the subject and participant children) and
     * terminate (the computer logs out).
     */
    public void readWebRequest(IqNode node) throws StanzaBufferException {
        StanzaKey key = new StanzaKey(jid(node, "from"), node.requireAttribute("id"), node.tag, attribute(node, "type"), null);
        switch (String.valueOf(key.type)) {
            case "query":
                callbacks.onQrQueryConversations(key, node.getIntAttribute("count", 0), null);
                return;
            case "relay": {
                IqNode message = node.getChild("message");
                IqNode.requireNode(message);
                MessageEnvelope envelope = new MessageEnvelope(true);
                envelope.chatJid = jid(message, "to");
                envelope.messageId = message.requireAttribute("id");
                envelope.payload = message.data;
                callbacks.onQrActionRelayMessage(key, envelope);
                return;
            }
            case "read": {
                IqNode message = node.getChild("key");
                IqNode.requireNode(message);
                ContactJid chat = jid(node, "jid");
                ContactJid remote = message.getAttribute("remote") == null ? chat : jid(message, "remote");
                callbacks.onQrActionSetRead(key, chat, new Message2.MessageKey(remote, "1".equals(attribute(message, "from_me")),
                        message.requireAttribute("id")), node.getIntAttribute("count", 0));
                return;
            }
            case "pic": {
                MediaMessageData picture = new MediaMessageData();
                picture.mediaId = key.msgId;
                picture.jid = jid(node, "jid");
                picture.name = attribute(node, "name");
                IqNode image = node.getChild("image");
                IqNode preview = node.getChild("preview");
                picture.fileData = image == null ? null : image.data;
                picture.thumbnailData = preview == null ? null : preview.data;
                callbacks.onQrActionSetPic(key, picture);
                return;
            }
            case "group": {
                GroupAction group = new GroupAction();
                group.subject = node.requireAttribute("subject");
                group.participants = new java.util.ArrayList<>();
                for (IqNode participant : node.getChildren("participant")) {
                    group.participants.add(jid(participant, "jid"));
                }
                callbacks.onQrActionSetGroup(key, group);
                return;
            }
            case "terminate":
                callbacks.onQrTerminate(key, true, attribute(node, "reason"), null, seconds(node, "t"), null);
                return;
            default:
                Log.w("xmpp/reader/unhandled-web-request " + node);
        }
    }
}
