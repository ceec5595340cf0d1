/*
 * Process-wide registry that fans contact status events out to the Listener objects kept by
 * ListenerRegistry. Each notify method holds the listeners collection's lock while calling every
 * listener in turn on the caller's thread. A slow listener therefore delays the caller and the
 * listeners after it.
 */
package app.ui;

import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.util.ListenerRegistry;

import java.util.List;

public class StatusListenerRegistry extends ListenerRegistry<StatusListenerRegistry.Listener> {

    public static final StatusListenerRegistry INSTANCE = new StatusListenerRegistry();

    public void notifyUpdated(ContactJid user) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onUpdated(user);
            }
        }
    }

    public void notifyListUpdated(List<UserJid> contacts) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onListUpdated(contacts);
            }
        }
    }

    public void notifyRemoved(ContactJid user) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onRemoved(user);
            }
        }
    }

    /**
     * Every callback does nothing by default, so subclasses override only the events they need.
     */
    public abstract static class Listener {
        public void onUpdated(ContactJid jid) { }

        public void onListUpdated(List<UserJid> jids) { }

        public void onRemoved(ContactJid jid) { }
    }

}
