/*
 * Contact change listener that holds a GroupSubtitleController and passes each updated contact
 * JID, together with that controller, to the static GroupSubtitleController.onContactChanged.
 */
package app.chat;

import app.ui.jid.ContactJid;
import app.ui.ContactChangeNotifier;

public final class ContactUpdateCallback implements ContactChangeNotifier.ContactChangeListener {
    private final GroupSubtitleController owner;
    
    public ContactUpdateCallback(final GroupSubtitleController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onUpdate(final ContactJid contactJid) {
        GroupSubtitleController.onContactChanged(owner, contactJid);
    }
}
