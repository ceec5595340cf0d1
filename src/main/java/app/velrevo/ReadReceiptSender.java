package app.velrevo;

import com.lanvedor.util.Log;

import app.call.signal.IncomingMessage;
import app.call.signal.Message2;
import app.fieldstats.JidUtils;
import app.ui.message.media.LinkMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Applies revokes: a sender taking back a message it sent replaces the stored message's content
 * with nothing, marked deleted. A status revoke that arrives while offline is put off (the server
 * hands it out again); its key is kept so it is only put off once.
 */
public class ReadReceiptSender {
    public static volatile ReadReceiptSender instance;

    public final MessageStore messageStore;
    public final ReceiptHandler receiptHandler;
    public final Set<Message2.MessageKey> deferredRevokes = Collections.synchronizedSet(new HashSet<Message2.MessageKey>());

    public ReadReceiptSender(MessageStore messageStore, ReceiptHandler receiptHandler) {
        this.messageStore = messageStore;
        this.receiptHandler = receiptHandler;
    }

    public static ReadReceiptSender getInstance() {
        if (instance == null) {
            synchronized (ReadReceiptSender.class) {
                if (instance == null) {
                    instance = new ReadReceiptSender(MessageStore.getInstance(), ReceiptHandler.INSTANCE);
                }
            }
        }
        return instance;
    }

    public void deferStatusRevoke(IncomingMessage incoming) {
        if (deferredRevokes.add(incoming.getKey())) {
            Log.i("revoke/status/deferred " + incoming.getKeyString());
        }
    }

    /**
     * The revoke names the revoked message by its own key. Only the message's sender may revoke
     * it; fromServer tells a revoke that came in from one this device made.
     */
    public void handleRevoke(LinkMessage revoke, boolean fromServer) {
        deferredRevokes.remove(revoke.key);
        Message2 target = messageStore.getMessage(revoke.key);
        if (target == null) {
            Log.w("revoke/no message for " + revoke.key + " fromServer=" + fromServer);
            return;
        }
        if (!JidUtils.areEqual(target.getSenderJid(), revoke.getSenderJid())) {
            Log.w("revoke/not the sender of " + revoke.key);
            return;
        }
        target.isDeleted = true;
        target.setText(null);
        target.editVersion = revoke.editVersion;
        messageStore.updateMessage(target);
        receiptHandler.onMessageUpdated(target, -1);
    }
}
