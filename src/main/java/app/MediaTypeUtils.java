package app;

import app.call.signal.message.AlbumMessage;

/**
 * The media type a message's media is counted under in the field stats: its own type code.
 */
public class MediaTypeUtils {
    public static int getMediaType(AlbumMessage message) {
        return message.mediaType;
    }
}
