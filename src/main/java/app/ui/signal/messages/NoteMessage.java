package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A message of type 31.
 */
public class NoteMessage extends Message2 {
    public NoteMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
