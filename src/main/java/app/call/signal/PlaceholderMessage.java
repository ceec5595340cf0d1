/*
 * A Message2 subclass with no text: getText returns null and setText ignores its argument.
 */
package app.call.signal;

public class PlaceholderMessage extends Message2 {
    public PlaceholderMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setText(String content) {
    }
}
