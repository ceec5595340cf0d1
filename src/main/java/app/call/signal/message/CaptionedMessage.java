package app.call.signal.message;

import app.call.signal.Message2;

/**
 * A message whose only content is a caption.
 */
public class CaptionedMessage extends Message2 {
    public String caption;

    public CaptionedMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
