package app.ui.signal.messages;

import app.call.signal.Message2;
import app.call.signal.content.ImageMessage;

/**
 * An image of type 25.
 */
public class MissedCallMessage extends ImageMessage {
    public MissedCallMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
