package app.call.signal;

import app.ui.jid.ContactJid;

public class MediaMessageData {
    public String mediaId;
    public ContactJid jid;
    public String name;
    public byte[] fileData;
    public byte[] thumbnailData;
}
