package app.ui.jid;

/**
 * A jid a chat can be held with: a user, a group, a broadcast list, the status jid or the server.
 * parse reads every raw jid the app knows; fromString does the same but answers null.
 */
public abstract class ContactJid extends Jid {
    ContactJid(String user, String server, int device, int type) {
        super(user, server, device, type);
    }

    public static ContactJid parse(String raw) throws InvalidJidException {
        if (raw == null) {
            throw new InvalidJidException("null jid");
        }
        int at = raw.indexOf('@');
        if (at < 0) {
            if (raw.equals(ServerJid.SERVER)) {
                return ServerJid.instance;
            }
            throw new InvalidJidException("no server in jid " + raw);
        }
        String user = raw.substring(0, at);
        String server = raw.substring(at + 1);
        switch (server) {
            case UserJid.SERVER: {
                // "user:device" names one device of the user; device 0 is written without it.
                int colon = user.indexOf(':');
                if (colon < 0 && isDigits(user)) {
                    return new UserJid(user, 0);
                }
                if (colon > 0 && isDigits(user.substring(0, colon)) && isDigits(user.substring(colon + 1))
                        && user.length() - colon <= 10) {
                    int device = Integer.parseInt(user.substring(colon + 1));
                    if (device > 0) {
                        return new UserJid(user.substring(0, colon), device);
                    }
                }
                break;
            }
            case GroupJid.SERVER: {
                // A group id is its creator's number and the creation time: "creator-time".
                int dash = user.indexOf('-');
                if (dash < 0 ? isDigits(user) : isDigits(user.substring(0, dash)) && isDigits(user.substring(dash + 1))) {
                    return new GroupJid(user);
                }
                break;
            }
            case BroadcastJid.SERVER:
                if (user.equals(AccountHolder.USER)) {
                    return AccountHolder.instance;
                }
                if (isDigits(user)) {
                    return new BroadcastJid(user);
                }
                break;
            default:
                throw new InvalidJidException("unknown server in jid " + raw);
        }
        throw new InvalidJidException("bad user in jid " + raw);
    }

    public static ContactJid fromString(String raw) {
        try {
            return parse(raw);
        } catch (InvalidJidException e) {
            return null;
        }
    }

    /**
     * A device of a user becomes the user itself; every other jid, null included, is returned
     * unchanged.
     */
    public static ContactJid normalize(ContactJid jid) {
        if (jid instanceof UserJid && jid.device != 0) {
            return new UserJid(jid.user, 0);
        }
        return jid;
    }

    static boolean isDigits(String s) {
        if (s.isEmpty() || s.length() > 20) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
