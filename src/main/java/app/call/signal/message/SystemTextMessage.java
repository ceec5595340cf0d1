package app.call.signal.message;

import app.call.signal.Message2;
import app.call.signal.content.DividerMessage;

/**
 * A divider that reports a change with a text, such as a business's verified name: actions
 * 22-26, 34-36, 46-50 and 55. The text is stored as the message's data.
 */
public class SystemTextMessage extends DividerMessage {
    public String text;

    public SystemTextMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public void setText(String content) {
        this.text = content;
    }
}
