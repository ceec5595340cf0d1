package app.task;

import app.util.Receiver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Receivers of one kind of value; dispatch hands a value to each of them. */
public class ListenerSet<T> {
    public final Set<Receiver<T>> listeners = new CopyOnWriteArraySet<>();

    public void add(Receiver<T> listener) {
        this.listeners.add(listener);
    }

    public void dispatch(T value) {
        for (Receiver<T> listener : this.listeners) {
            listener.accept(value);
        }
    }
}
