package app.ui.signal.messages;

import app.call.signal.message.AlbumMessage;
import app.call.signal.Message2;

/**
 * A document.
 */
public class DocumentMessage2 extends AlbumMessage {
    public DocumentMessage2(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
