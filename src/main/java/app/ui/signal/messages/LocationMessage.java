package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A document of type 26.
 */
public class LocationMessage extends DocumentMessage2 {
    public LocationMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
