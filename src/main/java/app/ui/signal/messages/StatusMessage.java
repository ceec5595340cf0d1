package app.ui.signal.messages;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;

/**
 * A media message of type 13.
 */
public class StatusMessage extends AlbumMessage {
    public StatusMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
