package app.velrevo;

import java.util.Collections;

import app.call.signal.Message2;
import app.ui.message.media.AttachmentMessage;

/**
 * Where received and sent messages enter the message store: each new message is stored once and
 * its chat's observers are told.
 */
public class DeliveryTracker {
    public static volatile DeliveryTracker instance;

    public final MessageStore messageStore;
    public final ReceiptHandler receiptHandler;

    public DeliveryTracker(MessageStore messageStore, ReceiptHandler receiptHandler) {
        this.messageStore = messageStore;
        this.receiptHandler = receiptHandler;
    }

    public static DeliveryTracker getInstance() {
        if (instance == null) {
            synchronized (DeliveryTracker.class) {
                if (instance == null) {
                    instance = new DeliveryTracker(MessageStore.getInstance(), ReceiptHandler.INSTANCE);
                }
            }
        }
        return instance;
    }

    /**
     * False when a message with this key is stored already; it is then left as it was.
     */
    public boolean addMessage(Message2 message) {
        if (!this.messageStore.insertMessage(message)) {
            return false;
        }
        this.receiptHandler.onMessagesAdded(Collections.singletonList(message), message.key.getRemoteJid());
        return true;
    }

    public Message2 getMessage(Message2.MessageKey key) {
        return this.messageStore.getMessage(key);
    }

    /**
     * Stores the message's new media state and tells the observers.
     */
    public void onMediaUpdated(AttachmentMessage message, int device) {
        this.messageStore.updateMessage(message);
        this.receiptHandler.onMessageUpdated(message, device);
    }
}
