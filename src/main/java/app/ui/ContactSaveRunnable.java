/*
 * Runnable that looks up the stored contact for the captured JID through the owning task's outer
 * object and passes it to that object's contact sync request with the argument 7.
 */
package app.ui;

import app.ui.jid.Jid;

import com.lanvedor.NewGroupSaveTask;

public final class ContactSaveRunnable implements Runnable {
    private final NewGroupSaveTask owner;
    private final Jid contact;

    public ContactSaveRunnable(NewGroupSaveTask owner, Jid contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        NewGroupSaveTask owner = this.owner;
        Jid contact = this.contact;
        owner.outer.contactSync.request(owner.outer.contactStore.getContact(contact), 7);
    }
}
