package app.core.message.media;

import app.call.signal.message.AlbumMessage;
import app.call.signal.Message2;

/**
 * An audio message; origin 1 marks a voice note.
 */
public class AudioMessage extends AlbumMessage {
    public AudioMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
