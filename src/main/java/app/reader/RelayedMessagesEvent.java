package app.reader;

import app.call.signal.Message2;
import app.call.signal.StanzaKey;
import java.util.List;

/**
 * Messages the server relayed from this account's other device.
 */
public final class RelayedMessagesEvent {
    public final StanzaKey stanzaKey;
    public final List<Message2> list;

    public RelayedMessagesEvent(StanzaKey stanzaKey, List<Message2> list) {
        this.stanzaKey = stanzaKey;
        this.list = list;
    }
}
