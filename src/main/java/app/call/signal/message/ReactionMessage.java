package app.call.signal.message;

import app.call.signal.Message2;

/**
 * A media message of type 20.
 */
public class ReactionMessage extends AlbumMessage {
    public ReactionMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
