package app.ui;

import android.content.SharedPreferences;

import app.ui.jid.Jid;

import d.g.t.AppPreferences;

/** A chat's own settings, kept in the app's preferences under the chat's jid: whether it is muted. */
public class ChatPreferences {
    private static volatile ChatPreferences instance;

    public final SharedPreferences prefs;

    public ChatPreferences(AppPreferences preferences) {
        this.prefs = preferences.prefs;
    }

    public static ChatPreferences getInstance() {
        if (instance == null) {
            synchronized (ChatPreferences.class) {
                if (instance == null) {
                    instance = new ChatPreferences(AppPreferences.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean isMuted(Jid jid) {
        return this.prefs.getBoolean("muted_" + jid.getRawString(), false);
    }

    public void setMuted(Jid jid, boolean muted) {
        this.prefs.edit().putBoolean("muted_" + jid.getRawString(), muted).apply();
    }
}
