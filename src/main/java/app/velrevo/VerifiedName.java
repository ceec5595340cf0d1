package app.velrevo;

import app.ui.jid.UserJid;

/**
 * A business's verified name as its certificate states it: the certificate's serial, the name,
 * and the level the server vouches for it with.
 */
public class VerifiedName {
    public final UserJid jid;
    public final long serial;
    public final String name;
    public final int level;
    public final byte[] certificate;

    public VerifiedName(UserJid jid, long serial, String name, int level, byte[] certificate) {
        this.jid = jid;
        this.serial = serial;
        this.name = name;
        this.level = level;
        this.certificate = certificate;
    }
}
