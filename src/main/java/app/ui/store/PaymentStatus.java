package app.ui.store;

import app.ui.jid.UserJid;

/**
 * Whether a contact can take payments (state 1) or not (0), as last learnt, and when.
 */
public class PaymentStatus {
    public final UserJid jid;
    public int state;
    public long updatedAt;

    public PaymentStatus(UserJid jid, int state, long updatedAt) {
        this.jid = jid;
        this.state = state;
        this.updatedAt = updatedAt;
    }
}
