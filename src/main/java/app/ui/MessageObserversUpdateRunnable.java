/*
 * Runnable that tells the host's conversation listeners and then its message listeners about one
 * updated message, in that order, on whichever thread runs it.
 */
package app.ui;

import app.call.signal.Message2;
import app.ui.store.MessageObservers;

public final class MessageObserversUpdateRunnable implements Runnable {
    private final ChatHost host;
    private final Message2 update;

    public MessageObserversUpdateRunnable(ChatHost host, Message2 update) {
        this.host = host;
        this.update = update;
    }

    @Override
    public final void run() {
        ChatHost host = this.host;
        Message2 update = this.update;
        MessageObservers store = host.messageObservers;
        store.conversationListeners.onMessageUpdated(update);
        store.messageListeners.onMessageUpdated(update);
    }
}
