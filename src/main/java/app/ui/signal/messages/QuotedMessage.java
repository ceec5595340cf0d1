package app.ui.signal.messages;

import app.call.signal.Message2;
import app.call.signal.content.DividerMessage;

/**
 * A divider of action 6, about another message of the chat: quoted, stored by its row id.
 */
public class QuotedMessage extends DividerMessage {
    public Message2 quoted;

    public QuotedMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
