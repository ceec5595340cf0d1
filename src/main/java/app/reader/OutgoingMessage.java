package app.reader;

import com.lanvedor.jobqueue.job.BulkGetPreKeyJob;
import com.lanvedor.util.Log;

import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.protocol.CiphertextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.core.messagelinks.model.PaymentTransaction;
import app.fieldstats.JidUtils;
import app.main.JidResolver;
import app.ui.AccountInfo;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoWrapper;
import app.util.MessageCrypto;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import d.g.t.AppContext;

/**
 * A message of the user's on its way out, sent by the connection's handler (arg1 83). Its content
 * (MessageCrypto.fillWrapper), padded, is encrypted for each recipient in the pairwise session,
 * started first from the keys the server hands out where there is none yet, and goes out as one
 * message stanza, with the payment it carries (sent again for a retry receipt, with the retry's
 * count). A status goes to the status broadcast of the account's contacts (the registered
 * ones but the own account), a message to a group to its other participants, a copy for each; any
 * other message to its chat.
 */
public final class OutgoingMessage {
    public static final int SEND = 83;

    private OutgoingMessage() {
    }

    public static void send(XmppConnection connection, Message2 message, int retryCount) throws IOException {
        ContactJid chat = message.key.getRemoteJid();
        boolean status = JidUtils.isStatusJid(chat);
        boolean copyEach = status || chat instanceof GroupJid;
        List<UserJid> recipients = new ArrayList<>();
        if (status) {
            for (ChatInfo contact : ContactStore2.getInstance().getAll()) {
                UserJid jid = contact.getJid(UserJid.class);
                if (jid != null && contact.isRegistered && !JidUtils.isStatusJid(jid) && !JidUtils.sameUser(connection.jid, jid)) {
                    recipients.add(jid);
                }
            }
        } else if (chat instanceof GroupJid) {
            for (UserJid member : GroupStore.getInstance().getParticipants((GroupJid) chat).getParticipants()) {
                if (!JidUtils.sameUser(connection.jid, member)) {
                    recipients.add(member);
                }
            }
        } else if (chat instanceof UserJid) {
            recipients.add((UserJid) chat);
        }
        JidResolver keys = connection.keys;
        List<Jid> withoutSession = new ArrayList<>();
        for (UserJid recipient : recipients) {
            if (!keys.containsSession(JidResolver.toAddress(recipient))) {
                withoutSession.add(recipient);
            }
        }
        if (!withoutSession.isEmpty()) {
            try {
                new BulkGetPreKeyJob(withoutSession.toArray(new Jid[0]), null).onRun();
            } catch (Exception e) {
                throw new IOException("no keys for " + withoutSession, e);
            }
        }
        ProtoWrapper.Builder content = ProtoWrapper.newBuilder();
        MessageCrypto.fillWrapper(AppContext.INSTANCE.context, AccountInfo.getInstance(), message, content, true, false);
        byte[] plaintext = MessageCrypto.pad(content.build().toByteArray());
        List<IqNode> copies = new ArrayList<>();
        for (UserJid recipient : recipients) {
            SignalProtocolAddress address = JidResolver.toAddress(recipient);
            if (!keys.containsSession(address)) {
                Log.w("outgoing/no-session " + message.key + " " + recipient);
                continue;
            }
            CiphertextMessage ciphertext;
            try {
                ciphertext = new SessionCipher(keys, keys, keys.signedPreKeyStore, keys, address).encrypt(plaintext);
            } catch (UntrustedIdentityException e) {
                Log.w("outgoing/untrusted " + message.key + " " + recipient, e);
                continue;
            }
            IqNode enc = XmppConnection.node("enc", new String[]{"v", "2", "type",
                    ciphertext.getType() == CiphertextMessage.PREKEY_TYPE ? "pkmsg" : "msg"}, null, ciphertext.serialize());
            copies.add(copyEach ? XmppConnection.node("to", new String[]{"jid", recipient.getRawString()}, new IqNode[]{enc}, null) : enc);
        }
        if (copies.isEmpty()) {
            Log.w("outgoing/no-recipient " + message.key);
            return;
        }
        PaymentTransaction payment = message.paymentTransaction;
        IqNode pay = null;
        if (payment != null) {
            pay = XmppConnection.node("pay", new String[]{"id", payment.id, "type", Integer.toString(payment.type),
                    "status", Integer.toString(payment.status), "amount", payment.amount.value.toPlainString(), "currency", payment.currencyCode,
                    "sender", payment.senderJid.getRawString(), "receiver", payment.receiverJid.getRawString(),
                    "timestamp", Long.toString(payment.timestamp)}, null, null);
        }
        IqNode[] children = copies.toArray(new IqNode[0]);
        if (copyEach) {
            children = new IqNode[]{XmppConnection.node("participants", null, children, null)};
        }
        if (pay != null) {
            children = Arrays.copyOf(children, children.length + 1);
            children[children.length - 1] = pay;
        }
        String[] attributes = {"to", chat.getRawString(), "id", message.key.id, "type", "text", "count", Integer.toString(retryCount)};
        connection.send(XmppConnection.node("message", retryCount == 0 ? Arrays.copyOf(attributes, 6) : attributes,
                children, null));
        Log.i("outgoing/sent " + message.key + " to " + copies.size());
    }
}
