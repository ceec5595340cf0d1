package app.ui.signal.messages;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;

/**
 * A media message of type 5.
 */
public class GifMessage extends AlbumMessage {
    public GifMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
