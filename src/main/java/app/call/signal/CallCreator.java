/*
 * Immutable pairing of a user JID with a primary flag, both fixed at construction.
 */
package app.call.signal;

import app.ui.jid.UserJid;

public final class CallCreator {
    public final UserJid creator;
    public final boolean isPrimary;

    public CallCreator(UserJid jid, boolean primary) {
        this.creator = jid;
        this.isPrimary = primary;
    }
}
