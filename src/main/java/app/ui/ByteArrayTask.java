package app.ui;

import app.ui.jid.Jid;

/**
 * Defers ByteSender.send with the owner, mode, payload and callback captured at construction; the
 * array is not copied here.
 */
public final class ByteArrayTask implements Runnable {
    private final ByteSender owner;
    private final byte mode;
    private final byte[] payload;
    private final Jid callback;

    public ByteArrayTask(ByteSender owner, byte mode, byte[] payload, Jid callback) {
        this.owner = owner;
        this.mode = mode;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ByteSender.send(this.owner, this.mode, this.payload, this.callback);
    }
}
