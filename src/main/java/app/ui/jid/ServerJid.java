package app.ui.jid;

/**
 * The chat server itself: a jid with no user part.
 */
public final class ServerJid extends ContactJid {
    static final String SERVER = "lanvedor.com";

    static final ServerJid instance = new ServerJid();

    private ServerJid() {
        super(null, SERVER, 0, TYPE_SERVER);
    }
}
