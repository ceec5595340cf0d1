package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A message of type 4.
 */
public class ContactMessage extends Message2 {
    public ContactMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
