package app.reader;

import com.lanvedor.jobqueue.Job;
import com.lanvedor.util.Log;

import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.Payload;
import app.main.JidResolver;
import app.ui.ChatSession;
import app.ui.ContactStore;
import app.ui.JobScheduler;
import app.velrevo.StatusStore;

import java.util.ArrayList;

/**
 * Asks the sender of a message that could not be decrypted to send it again: a retry receipt
 * with the retry's count and, from the second retry on, this account's registration id, identity
 * and pre-keys, so the sender can start a new session. It is sent by a job, again while the
 * server can't be reached.
 */
public final class MessageDeliveryTask implements Runnable {
    public final AppComponents components;
    public final JobScheduler jobScheduler;
    public final ChatSession session;
    public final ContactStore contactStore;
    public final JidResolver keys;
    public final StatusStore statusStore;
    public final IncomingMessage incoming;
    public final byte[] registrationId;
    public final Payload signedPreKey;
    public final Payload preKey;
    /**
     * The same retry sent once more: its count is not raised.
     */
    public final boolean resend;

    public MessageDeliveryTask(AppComponents components, JobScheduler jobScheduler, ChatSession session,
                               ContactStore contactStore, JidResolver keys, StatusStore statusStore,
                               IncomingMessage incoming, byte[] registrationId, Payload signedPreKey,
                               Payload preKey, boolean resend) {
        this.components = components;
        this.jobScheduler = jobScheduler;
        this.session = session;
        this.contactStore = contactStore;
        this.keys = keys;
        this.statusStore = statusStore;
        this.incoming = incoming;
        this.registrationId = registrationId;
        this.signedPreKey = signedPreKey;
        this.preKey = preKey;
        this.resend = resend;
    }

    @Override
    public void run() {
        jobScheduler.jobManager.addJob(new RetryReceiptJob(this));
    }

    public IqNode buildReceipt() {
        int count = incoming.getRetryCount() + (resend ? 0 : 1);
        ArrayList<String> attributes = new ArrayList<>();
        attributes.add("to");
        attributes.add(incoming.getRemoteJid().getRawString());
        attributes.add("id");
        attributes.add(incoming.id);
        attributes.add("type");
        attributes.add("retry");
        if (incoming.getParticipant() != null) {
            attributes.add("participant");
            attributes.add(incoming.getParticipant().getRawString());
        }
        ArrayList<IqNode> children = new ArrayList<>();
        children.add(XmppConnection.node("retry", new String[]{"count", Integer.toString(count), "id", incoming.id,
                "t", Long.toString(incoming.timestamp / 1000L)}, null, null));
        children.add(XmppConnection.node("registration", null, null, keys.getRegistrationIdBytes()));
        if (registrationId != null) {
            ArrayList<IqNode> keyNodes = new ArrayList<>();
            keyNodes.add(XmppConnection.node("type", null, null, new byte[]{5}));
            keyNodes.add(XmppConnection.node("identity", null, null, keys.getIdentityKeyPair().getPublicKey().serialize()));
            if (preKey != null) {
                keyNodes.add(XmppConnection.keyNode("key", preKey));
            }
            keyNodes.add(XmppConnection.keyNode("skey", signedPreKey));
            children.add(XmppConnection.node("keys", null, keyNodes.toArray(new IqNode[0]), null));
        }
        return XmppConnection.node("receipt", attributes.toArray(new String[0]), children.toArray(new IqNode[0]), null);
    }

    public static final class RetryReceiptJob extends Job {
        public final MessageDeliveryTask task;

        public RetryReceiptJob(MessageDeliveryTask task) {
            this.task = task;
        }

        @Override
        public void onRun() throws Exception {
            IqNode receipt = task.buildReceipt();
            Log.i("msgdelivery/retry-receipt " + task.incoming.getKeyString() + " count=" + receipt.getChild("retry").requireAttribute("count"));
            task.components.messageHandler.connection.send(receipt);
        }
    }
}
