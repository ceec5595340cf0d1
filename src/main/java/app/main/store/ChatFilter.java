package app.main.store;

import app.call.signal.Message2;

/**
 * Lets through the statuses of one contact that the user has not seen yet: those stored after
 * the last one seen.
 */
public class ChatFilter {
    public final long lastReadMessageTableId;

    public ChatFilter(long lastReadMessageTableId) {
        this.lastReadMessageTableId = lastReadMessageTableId;
    }

    public boolean accepts(Message2 message) {
        return message.rowId > this.lastReadMessageTableId;
    }
}
