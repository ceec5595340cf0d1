package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A message of type 19.
 */
public class ButtonMessage extends Message2 {
    public ButtonMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
