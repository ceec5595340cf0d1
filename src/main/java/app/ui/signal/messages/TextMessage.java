package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A message of type 10.
 */
public class TextMessage extends Message2 {
    public TextMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
