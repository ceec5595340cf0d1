package app.reader;

import app.ui.jid.ContactJid;
import java.net.URL;

/**
 * A contact's profile photo as the server sent it: the bytes, where it can be fetched, its id, and 1 full size or 2 preview.
 */
public final class ProfilePhotoRequest {
    public final ContactJid contactJid;
    public final byte[] photoData;
    public final URL url;
    public final int photoId;
    public final int photoType;

    public ProfilePhotoRequest(ContactJid contactJid, byte[] photoData, URL url, int photoId, int photoType) {
        this.contactJid = contactJid;
        this.photoData = photoData;
        this.url = url;
        this.photoId = photoId;
        this.photoType = photoType;
    }
}
