/*
 * When run, sends an error with code 501 for the stored url through the owner's webResponder, then
 * a receipt for the same url and share target, with a null argument and "web", through
 * responseSender, in that order.
 */
package app.ui;

import app.ui.jid.Jid;

public final class ShareLinkTask implements Runnable {
    private final ShareLinkOwner owner;
    private final String url;
    private final Jid shareTarget;

    public ShareLinkTask(ShareLinkOwner owner, String url, Jid shareTarget) {
        this.owner = owner;
        this.url = url;
        this.shareTarget = shareTarget;
    }

    @Override
    public final void run() {
        ShareLinkOwner ownerRef = this.owner;
        String targetJid = this.url;
        Jid shareTargetRef = this.shareTarget;

        ownerRef.webResponder.sendError(targetJid, 501);

        ownerRef.responseSender.sendReceipt(targetJid, shareTargetRef, null, "web");
    }
}
