package app.main.common;

import android.os.Bundle;

import app.call.signal.Message2;
import app.ui.jid.ContactJid;

/**
 * Writes a message key into a bundle, as arguments, extras or saved state, and reads it back.
 */
public final class BundleKeys {
    static final String JID = "key_remote_jid";
    static final String FROM_ME = "key_from_me";
    static final String ID = "key_id";

    private BundleKeys() {
    }

    public static void putKey(Bundle bundle, Message2.MessageKey key) {
        bundle.putString(JID, key.getRemoteJid().getRawString());
        bundle.putBoolean(FROM_ME, key.fromMe);
        bundle.putString(ID, key.id);
    }

    /**
     * Null when the bundle is null or holds no key.
     */
    public static Message2.MessageKey getKey(Bundle bundle) {
        if (bundle == null || bundle.getString(ID) == null) {
            return null;
        }
        ContactJid jid = ContactJid.fromString(bundle.getString(JID));
        if (jid == null) {
            return null;
        }
        return new Message2.MessageKey(jid, bundle.getBoolean(FROM_ME), bundle.getString(ID));
    }
}
