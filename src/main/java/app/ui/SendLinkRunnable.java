/*
 * Answers a web request with error 501 through the owner's web responder, then sends a receipt of
 * type web for the same message id and jid, with no sender jid.
 */
package app.ui;

import app.ui.jid.Jid;

public final class SendLinkRunnable implements Runnable {
    private final ShareLinkOwner owner;
    private final String messageId;
    private final Jid jid;

    public SendLinkRunnable(ShareLinkOwner owner, String messageId, Jid jid) {
        this.owner = owner;
        this.messageId = messageId;
        this.jid = jid;
    }

    @Override
    public final void run() {
        owner.webResponder.sendError(messageId, 501);
        owner.responseSender.sendReceipt(messageId, jid, null, "web");
    }
}
