package app.ui.jid;

/**
 * A group, "creator-time@server".
 */
public final class GroupJid extends ChatRef {
    static final String SERVER = "group.lanvedor.com";

    GroupJid(String id) {
        super(id, SERVER, TYPE_GROUP);
    }

    public static GroupJid fromJid(Jid jid) {
        return jid instanceof GroupJid ? (GroupJid) jid : null;
    }

    public static GroupJid fromString(String raw) {
        return fromJid(ContactJid.fromString(raw));
    }
}
