package app.ui.jid;

/**
 * A broadcast list, "id@broadcast". The status jid shares its server.
 */
public final class BroadcastJid extends ChatRef {
    static final String SERVER = "broadcast";

    BroadcastJid(String id) {
        super(id, SERVER, TYPE_BROADCAST_LIST);
    }
}
