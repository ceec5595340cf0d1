package app.ui;

import app.ui.jid.ContactJid;

/**
 * Says whether a contact is one a list keeps.
 */
public interface JidPredicate {
    boolean matches(ContactJid contactJid);
}
