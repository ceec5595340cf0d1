package app.reader;

import android.content.SharedPreferences;

import app.ui.StatusListenerRegistry;
import app.ui.jid.UserJid;
import app.ui.store.PaymentStatus;
import d.g.t.AppPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The payment state of the contacts this account talks with, kept in the app's preferences
 * ("pay_state_" + jid = "state,updatedAt") and cached. A state older than a day is stale: the
 * next message from the contact stamps it again.
 */
public class SignalStore {
    public static final String PREFIX = "pay_state_";
    public static final long STALE_AFTER = 86400000L;

    public static volatile SignalStore instance;

    public final SharedPreferences prefs;
    public final Map<UserJid, PaymentStatus> cache = new ConcurrentHashMap<>();

    public SignalStore(SharedPreferences prefs) {
        this.prefs = prefs;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX) && entry.getValue() instanceof String) {
                UserJid jid = UserJid.fromString(entry.getKey().substring(PREFIX.length()));
                String[] parts = ((String) entry.getValue()).split(",");
                if (jid != null && parts.length == 2) {
                    cache.put(jid, new PaymentStatus(jid, Integer.parseInt(parts[0]), Long.parseLong(parts[1])));
                }
            }
        }
    }

    public static SignalStore getInstance() {
        if (instance == null) {
            synchronized (SignalStore.class) {
                if (instance == null) {
                    instance = new SignalStore(AppPreferences.getInstance().prefs);
                }
            }
        }
        return instance;
    }

    public boolean isUpToDate(PaymentStatus status) {
        return System.currentTimeMillis() - status.updatedAt < STALE_AFTER;
    }

    /**
     * Keeps the status; when its state changed, the screens showing the contact are told.
     */
    public void update(PaymentStatus status, boolean stateChanged) {
        cache.put(status.jid, status);
        prefs.edit().putString(PREFIX + status.jid.getRawString(), status.state + "," + status.updatedAt).apply();
        if (stateChanged) {
            StatusListenerRegistry.INSTANCE.notifyUpdated(status.jid);
        }
    }
}
