package app.call.signal.content;

import app.call.signal.message.AlbumMessage;
import app.call.signal.Message2;

/**
 * An image.
 */
public class ImageMessage extends AlbumMessage {
    public ImageMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
