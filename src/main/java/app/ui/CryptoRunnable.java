/*
 * Defers a CryptoHelper.process call. The constructor captures the helper, a type byte, payload,
 * salt, block array and digest. run() passes those references on unchanged, so the work can be
 * posted to a thread or queue.
 */
package app.ui;

public final class CryptoRunnable implements Runnable {
    private final CryptoHelper owner;
    private final byte type;
    private final byte[] payload;
    private final byte[] salt;
    private final byte[][] blocks;
    private final byte[] digest;

    public CryptoRunnable(CryptoHelper owner, byte type, byte[] payload, byte[] salt, byte[][] blocks, byte[] digest) {
        this.owner = owner;
        this.type = type;
        this.payload = payload;
        this.salt = salt;
        this.blocks = blocks;
        this.digest = digest;
    }

    @Override
    public final void run() {
        CryptoHelper.process(owner, type, payload, salt, blocks, digest);
    }
}
