package app.core.util;

import android.content.Intent;

import app.call.signal.Message2;

/**
 * Puts a message key into an intent's extras, under the names app.main.common.BundleKeys reads
 * back.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static void putMessageKey(Intent intent, Message2.MessageKey key) {
        intent.putExtra("key_remote_jid", key.getRemoteJid().getRawString());
        intent.putExtra("key_from_me", key.fromMe);
        intent.putExtra("key_id", key.id);
    }
}
