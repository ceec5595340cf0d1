/*
 * Runnable that appends a message to the owning store's queue and then notifies the store's
 * observers about it.
 */
package app.ui;

import app.call.signal.Message2;

import app.ui.data.MessageStore;

public final class QueueAddRunnable implements Runnable {
    private final QueueManager.Worker holder;
    private final Message2 message;

    public QueueAddRunnable(QueueManager.Worker holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        QueueManager.Worker holder = this.holder;
        Message2 message = this.message;
        MessageStore store = holder.owner.messageStore;
        // The message is queued first and observers are notified second, so observers already find
        // it in the queue.
        store.queue.add(message);
        store.observers.notifyAdded(message);
    }
}
