/*
 * Runnable that holds a helper and a stanza key and, when run, passes that key to the helper's key
 * handler exactly as stored.
 */
package app.ui;

import app.call.signal.StanzaKey;

public final class BlockRunnable implements Runnable {
    private final CryptoHelper helper;
    private final StanzaKey key;

    public BlockRunnable(CryptoHelper helper, StanzaKey key) {
        this.helper = helper;
        this.key = key;
    }

    @Override
    public final void run() {
        CryptoHelper helper = this.helper;
        StanzaKey key = this.key;
        helper.keyHandler.handle(key);
    }
}
