/*
 * Runnable that, when run, calls the static BlockStore.handleContact with the BlockStore and
 * ContactJid captured at construction.
 */
package app.ui;

import app.ui.jid.ContactJid;

public final class DhRunnable implements Runnable {
    private final BlockStore owner;

    private final ContactJid receipt;

    public DhRunnable(BlockStore owner, ContactJid receipt) {
        this.owner = owner;
        this.receipt = receipt;
    }

    @Override
    public final void run() {
        BlockStore.handleContact(this.owner, this.receipt);
    }
}
