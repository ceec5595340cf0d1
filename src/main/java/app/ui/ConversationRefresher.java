/*
 * Runnable that resets the owning task's host and only then loads the captured contact JID into it
 * with false as the second argument, so each load starts from a reset host.
 */
package app.ui;

import app.ui.jid.ContactJid;

public final class ConversationRefresher implements Runnable {
    private final ConversationHostTask owner;
    private final ContactJid entry;

    public ConversationRefresher(ConversationHostTask owner, ContactJid entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void run() {
        ConversationHostTask owner = this.owner;
        ContactJid entry = this.entry;
        owner.host.reset();
        owner.host.load(entry, false);
    }
}
