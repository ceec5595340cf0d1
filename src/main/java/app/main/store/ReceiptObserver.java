package app.main.store;

import java.util.Collection;
import java.util.Map;

import app.call.signal.Message2;
import app.ui.jid.ContactJid;

/**
 * Told of changes to stored messages; each observer overrides the changes it cares about.
 */
public abstract class ReceiptObserver {

    /**
     * A message changed; device is the device whose receipt changed it, -1 for none.
     */
    public void onMessageUpdated(Message2 message, int device) {
    }

    /**
     * Messages were added to a chat.
     */
    public void onChatMessagesChanged(Collection<Message2> messages, ContactJid jid, Map<ContactJid, Integer> counts, boolean updated) {
    }

    public void onMessagesRemoved(Collection<Message2> messages, Map<ContactJid, Integer> counts) {
    }
}
