package app.ui.contacts.sync;

import app.ui.jid.UserJid;

/** One number as a sync query found it: type 1 has an account, type 2 has none. */
public class SyncContact {
    public int type;
    public UserJid jid;
}
