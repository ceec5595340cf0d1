package app.call.signal.content;

import app.call.signal.Message2;
import app.ui.message.media.AttachmentMessage;

/**
 * An image; one that arrives brings its thumbnail encrypted.
 */
public class ImageMessage extends AttachmentMessage {
    public ImageMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
