package app.ui.signal.messages;

import app.call.signal.message.AlbumMessage;
import app.call.signal.Message2;

/**
 * A video; duration is in seconds.
 */
public class TextMessage2 extends AlbumMessage {
    public TextMessage2(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
