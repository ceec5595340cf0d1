package app.call.signal;

import app.ui.jid.UserJid;

/**
 * A user's last shared position and when the sharing ends (expiryTime, in milliseconds).
 */
public class ExpirationInfo {
    public final UserJid jid;
    public long timestamp;
    public double latitude;
    public double longitude;
    public long expiryTime;

    public ExpirationInfo(UserJid jid) {
        this.jid = jid;
    }
}
