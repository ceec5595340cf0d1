package app.call.signal.content;

import app.call.signal.Message2;

/**
 * A system line between messages; action says which event it reports. It is never sent, so it
 * has no delivery status: its status is -1.
 */
public class DividerMessage extends Message2 {
    public int action;

    public DividerMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
        this.status = -1;
    }
}
