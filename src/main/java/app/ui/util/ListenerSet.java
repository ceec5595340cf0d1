package app.ui.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners of one kind, each held once. Subclasses call every listener from their notify
 * methods. A listener may unregister itself while being notified.
 */
public class ListenerSet<T> {
    public final Set<T> listeners = new CopyOnWriteArraySet<>();

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public void unregister(T listener) {
        this.listeners.remove(listener);
    }
}
