package app.call.signal.message;

import app.call.signal.Message2;
import app.call.signal.content.DividerMessage;

/**
 * A divider of action 37.
 */
public class AnnounceModeMessage extends DividerMessage {
    public AnnounceModeMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
