package app.call.signal.message;

import app.call.signal.Message2;
import app.call.signal.content.DividerMessage;
import app.ui.jid.UserJid;

/**
 * A divider of action 28: a contact moved from oldNumber to newNumber.
 */
public class IndividualChangeNumberMessage extends DividerMessage {
    public UserJid oldNumber;
    public UserJid newNumber;

    public IndividualChangeNumberMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
