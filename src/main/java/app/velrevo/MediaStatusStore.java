package app.velrevo;

import android.content.Context;
import android.content.SharedPreferences;

import app.system.ConnectionState;
import app.ui.jid.ContactJid;

/**
 * The media state kept for each business chat, by the chat's jid; 1 lets the chat's media download
 * even when the business is no address book contact. A chat with nothing stored is 0.
 */
public class MediaStatusStore {
    public static volatile MediaStatusStore instance;

    public final SharedPreferences preferences;

    public MediaStatusStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static MediaStatusStore getInstance() {
        if (instance == null) {
            synchronized (MediaStatusStore.class) {
                if (instance == null) {
                    instance = new MediaStatusStore(ConnectionState.INSTANCE.context.getSharedPreferences("media_status", Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    public int getStatus(ContactJid jid) {
        return this.preferences.getInt(jid.getRawString(), 0);
    }
}
