/*
 * Runnable that holds a helper and a stanza key and, when run, passes a non-null key to the
 * helper's key handler.
 */
package app.ui;

import app.call.signal.StanzaKey;

public final class ChatStateRunnable implements Runnable {
    private final CryptoHelper helper;
    private final StanzaKey key;

    public ChatStateRunnable(CryptoHelper helper, StanzaKey key) {
        this.helper = helper;
        this.key = key;
    }

    @Override
    public final void run() {
        CryptoHelper helper = this.helper;
        StanzaKey key = this.key;
        // A null key is skipped, so running without a key does nothing.
        if (key != null) {
            helper.keyHandler.handle(key);
        }
    }
}
