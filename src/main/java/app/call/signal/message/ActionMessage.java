package app.call.signal.message;

import app.call.signal.Message2;
import app.call.signal.ExpirationInfo;

/**
 * A live location: the position, its caption, and how long it is shared (duration, in seconds).
 * finalLocation is the last position once sharing ends.
 */
public class ActionMessage extends AlbumMessage {
    public double latitude;
    public double longitude;
    public ExpirationInfo finalLocation;

    public ActionMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
