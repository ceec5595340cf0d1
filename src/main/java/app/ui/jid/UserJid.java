package app.ui.jid;

import app.jid.ParticipantJid;

/**
 * A user, "number@server", or one of its devices, "number:device@server".
 */
public class UserJid extends ContactJid implements ParticipantJid {
    static final String SERVER = "user.lanvedor.com";

    UserJid(String user, int device) {
        super(user, SERVER, device, TYPE_USER);
    }

    UserJid(String user, String server, int type) {
        super(user, server, 0, type);
    }

    // The jid as a UserJid, or null when it is null or of another kind.
    public static UserJid of(Jid jid) {
        return jid instanceof UserJid ? (UserJid) jid : null;
    }

    public static UserJid fromString(String raw) {
        return of(ContactJid.fromString(raw));
    }

    /**
     * The user of a phone number; every character but the digits is dropped, so "+1 555-0100"
     * gives "15550100@user.lanvedor.com".
     */
    public static UserJid get(String phoneNumber) throws InvalidJidException {
        StringBuilder digits = new StringBuilder();
        if (phoneNumber != null) {
            for (int i = 0; i < phoneNumber.length(); i++) {
                char c = phoneNumber.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
        }
        if (!isDigits(digits.toString())) {
            throw new InvalidJidException("no user jid for phone number " + phoneNumber);
        }
        return new UserJid(digits.toString(), 0);
    }
}
