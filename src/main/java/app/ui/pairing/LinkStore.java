package app.ui.pairing;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.jid.Jid;
import app.ui.util.ListenerSet;
import d.g.t.AppContext;

/**
 * The computers linked to the account: each one's device jid (the account's number with the
 * device the server gave it) and the id its browser showed in its QR code, kept in the app's
 * preferences. Observers are told of each computer linked.
 */
public class LinkStore {
    public static final String PREFS_NAME = "linked_devices";

    public static volatile LinkStore instance;

    public final SharedPreferences prefs;
    public final Observers observers = new Observers();

    public interface Observer {
        void onLinked(Jid device);
    }

    public static class Observers extends ListenerSet<Observer> {
        public void notifyLinked(Jid device) {
            for (Observer observer : this.listeners) {
                observer.onLinked(device);
            }
        }
    }

    public LinkStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static LinkStore getInstance() {
        if (instance == null) {
            synchronized (LinkStore.class) {
                if (instance == null) {
                    instance = new LinkStore(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public void add(Jid device, String browserId) {
        this.prefs.edit().putString(device.getRawString(), browserId).apply();
        this.observers.notifyLinked(device);
    }

    /**
     * The computer under the device jid logged out: it is no longer kept as linked.
     */
    public void process(String device) {
        this.prefs.edit().remove(device).apply();
    }

    public boolean isLinked(Jid jid) {
        return jid != null && this.prefs.contains(jid.getRawString());
    }
}
