package app.ui;

import app.ui.jid.Jid;

/**
 * Defers CryptoHelper.send with the owner, mode, payload and callback captured at construction; the
 * array is not copied here.
 */
public final class ByteArrayTask implements Runnable {
    private final CryptoHelper owner;
    private final byte mode;
    private final byte[] payload;
    private final Jid callback;

    public ByteArrayTask(CryptoHelper owner, byte mode, byte[] payload, Jid callback) {
        this.owner = owner;
        this.mode = mode;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CryptoHelper.send(this.owner, this.mode, this.payload, this.callback);
    }
}
