package app.main;

import java.util.HashSet;
import java.util.Set;

import app.ui.core.ClockSource;
import app.ui.jid.UserJid;

/**
 * The contacts whose status updates the user muted, kept in the app's settings.
 */
public class MuteManager {
    static final String MUTED_KEY = "status_muted_jids";

    public static volatile MuteManager instance;

    public final ClockSource settings;

    public MuteManager(ClockSource settings) {
        this.settings = settings;
    }

    public static MuteManager getInstance() {
        if (instance == null) {
            synchronized (MuteManager.class) {
                if (instance == null) {
                    instance = new MuteManager(ClockSource.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean isMuted(UserJid jid) {
        return jid != null && this.settings.preferences.getStringSet(MUTED_KEY, new HashSet<>()).contains(jid.getRawString());
    }

    public synchronized void setMuted(UserJid jid, boolean muted) {
        Set<String> jids = new HashSet<>(this.settings.preferences.getStringSet(MUTED_KEY, new HashSet<>()));
        if (muted ? jids.add(jid.getRawString()) : jids.remove(jid.getRawString())) {
            this.settings.preferences.edit().putStringSet(MUTED_KEY, jids).apply();
        }
    }
}
