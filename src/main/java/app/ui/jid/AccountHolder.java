package app.ui.jid;

/**
 * The status jid, "status@broadcast": the chat that holds the status updates, the own ones
 * included.
 */
public final class AccountHolder extends UserJid {
    static final String USER = "status";

    public static final AccountHolder instance = new AccountHolder();

    private AccountHolder() {
        super(USER, BroadcastJid.SERVER, TYPE_STATUS);
    }
}
