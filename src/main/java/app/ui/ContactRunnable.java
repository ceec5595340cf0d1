/*
 * Runnable that delays one call to ShareLinkOwner.processMessage. The owner, message, jid and
 * receipt string are captured at construction and passed unchanged when it runs.
 */
package app.ui;

import app.ui.proto.ProtoMessage;
import app.ui.jid.Jid;

public final class ContactRunnable implements Runnable {
    private final ShareLinkOwner owner;

    private final ProtoMessage message;

    private final Jid jid;

    private final String receipt;

    public ContactRunnable(ShareLinkOwner owner, ProtoMessage message, Jid jid, String str) {
        this.owner = owner;
        this.message = message;
        this.jid = jid;
        this.receipt = str;
    }

    @Override
    public final void run() {
        ShareLinkOwner.processMessage(this.owner, this.message, this.jid, this.receipt);
    }
}
