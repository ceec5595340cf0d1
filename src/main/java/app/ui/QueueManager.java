package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.call.signal.Message2;
import app.ui.data.MessageStore;

/**
 * Puts messages on the send queue from one worker thread, so they are queued, and their
 * observers told, in the order they were handed over.
 */
public class QueueManager {
    public final MessageStore messageStore;
    public final Worker worker;

    public QueueManager(MessageStore messageStore, Looper looper) {
        this.messageStore = messageStore;
        this.worker = new Worker(this, looper);
    }

    public void add(Message2 message) {
        this.worker.handler.post(new QueueAddRunnable(this.worker, message));
    }

    public static class Worker {
        public final QueueManager owner;
        public final Handler handler;

        public Worker(QueueManager owner, Looper looper) {
            this.owner = owner;
            this.handler = new Handler(looper);
        }
    }
}
