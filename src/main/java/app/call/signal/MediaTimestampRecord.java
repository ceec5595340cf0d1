package app.call.signal;

import app.ui.jid.ContactJid;

public class MediaTimestampRecord {
    public String mediaId;
    public ContactJid jid;
    public long timestamp;
}
