package app.ui.message.media;

import app.call.signal.Message2;

/**
 * Revokes an earlier message of the chat (type 15).
 */
public class LinkMessage extends Message2 {
    public LinkMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
