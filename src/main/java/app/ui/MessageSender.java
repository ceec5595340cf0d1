/*
 * Hands outgoing protocol messages to MessageStore as Android Message objects, each tagged with
 * its message id. sendMessage first records the message with DeliveryTracker and only then sends
 * it. The receipt, retry receipt and encryption retry methods build their payloads through
 * UpiPaymentLogger helpers and differ in their arg1 code and fields. Every call passes false as
 * the last argument to MessageStore.sendMessage.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;

import support.util.UpiPaymentLogger;

import com.lanvedor.util.Log;

import app.util.LogUtil;
import app.call.signal.Message2;
import app.main.JidResolver;
import app.reader.OutgoingMessage;
import app.ui.jid.Jid;
import app.reader.MessageStore;
import app.velrevo.DeliveryTracker;

public class MessageSender {

    public final MessageStore messageStore;

    public static volatile MessageSender instance;

    /**
     * Read only by sendEncRetry, which gets the local registration id from it for the rekey retry.
     */
    public final JidResolver signalStore;

    public MessageSender(MessageStore messageStore, JidResolver resolver) {
        this.messageStore = messageStore;
        this.signalStore = resolver;
    }

    /**
     * Sends a new message of the user's, of any kind, to its chat: stores it as from me, then has
     * the connection encrypt and send it (arg1 83, OutgoingMessage). False, and nothing sent, when
     * a message with its key is stored already.
     */
    public boolean sendMessage(Message2 message) {
        if (!DeliveryTracker.getInstance().addMessage(message)) {
            return false;
        }
        send(message);
        return true;
    }

    /**
     * Has the connection encrypt and send a message of the user's that is stored already (arg1 83).
     */
    public void send(Message2 message) {
        messageStore.sendMessage(Message.obtain(null, 0, OutgoingMessage.SEND, 0, message), message.key.id, false);
    }

    /**
     * Queues a receipt for messageId: a Bundle sized for four entries is filled by fillBundle and
     * sent with arg1 72, tagged with the same id.
     */
    public void sendReceipt(String messageId, Jid chatJid, Jid senderJid, String type) {
        MessageStore store = this.messageStore;
        Bundle bundle = new Bundle(4);
        UpiPaymentLogger.fillBundle(bundle, messageId, chatJid, senderJid, type);
        store.sendMessage(Message.obtain(null, 0, 72, 0, bundle), messageId, false);
    }

    /**
     * When isDuplicate is true, the retry carries the local registration id and a count one higher
     * than retryCount; otherwise it carries no label or id bytes and the count as received.
     */
    public void sendEncRetry(String messageId, String type, Jid chatJid, Jid senderJid,
                             boolean isDuplicate, byte retryCount) {
        if (isDuplicate) {
            JidResolver resolver = this.signalStore;
            int registrationId = resolver.getLocalRegistrationId();

            StringBuilder sb = LogUtil.newBuilder("voip/call-send-methods sending e2e reject with retry: ");
            // The logged count is computed as an int, but the message gets it cast back to byte,
            // so a retryCount of 127 logs 128 and sends -128.
            sb.append(retryCount + 1);
            sb.append(" message.id=");
            sb.append(messageId);
            sb.append(" localRegistrationId=");
            sb.append(registrationId);
            Log.i(sb.toString());

            // The registration id is converted to bytes for the payload, and buildMessage gets the
            // enc_rekey_retry label and the incremented count.
            byte[] regIdBytes = UpiPaymentLogger.toBytes(registrationId);
            Message message = UpiPaymentLogger.buildMessage(messageId, chatJid, senderJid, type,
                "enc_rekey_retry", regIdBytes, (byte)(retryCount + 1));
            messageStore.sendMessage(message, messageId, false);
        } else {
            // Label and id bytes are null here and retryCount is passed unchanged: a count of 2 is
            // sent as 2, where the duplicate path would send 3.
            Message message = UpiPaymentLogger.buildMessage(messageId, chatJid, senderJid, type,
                null, null, retryCount);
            messageStore.sendMessage(message, messageId, false);
        }
    }

    /**
     * Builds the same bundle as sendReceipt, and only arg1 73 sets it apart from a plain receipt.
     */
    public void sendRetryReceipt(String messageId, Jid chatJid, Jid senderJid, String type) {
        MessageStore store = this.messageStore;
        Bundle bundle = new Bundle(4);
        UpiPaymentLogger.fillBundle(bundle, messageId, chatJid, senderJid, type);
        store.sendMessage(Message.obtain(null, 0, 73, 0, bundle), messageId, false);
    }
}
