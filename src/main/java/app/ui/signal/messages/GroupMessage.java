package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A message of type 27.
 */
public class GroupMessage extends Message2 {
    public GroupMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
