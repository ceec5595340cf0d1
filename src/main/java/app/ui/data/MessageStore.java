package app.ui.data;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.call.signal.Message2;
import app.ui.util.ListenerSet;

/**
 * The send queue: the messages waiting to go out, in the order they were queued, and the
 * observers told of each one queued.
 */
public class MessageStore {
    public final Queue<Message2> queue = new ConcurrentLinkedQueue<>();
    public final Observers observers = new Observers();

    public interface Observer {
        void onAdded(Message2 message);
    }

    public static class Observers extends ListenerSet<Observer> {
        public void notifyAdded(Message2 message) {
            for (Observer observer : this.listeners) {
                observer.onAdded(message);
            }
        }
    }
}
