package app.ui.signal.messages;

import app.call.signal.Message2;

/**
 * A video of type 28.
 */
public class CarouselMessage extends TextMessage2 {
    public CarouselMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
