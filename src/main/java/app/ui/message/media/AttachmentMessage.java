package app.ui.message.media;

import app.call.signal.message.AlbumMessage;
import app.call.signal.Message2;

/**
 * Media whose thumbnail arrives encrypted: thumbnailState tracks its decryption, uploadState 2
 * means the thumbnail is in place.
 */
public class AttachmentMessage extends AlbumMessage {
    public byte[] encryptedThumbnail;
    public byte[] thumbnailMediaKey;
    public int thumbnailState;
    public int uploadState;

    public AttachmentMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
