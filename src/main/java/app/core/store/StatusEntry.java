package app.core.store;

import app.ui.jid.UserJid;

/**
 * One contact's live statuses as the status store last read them: how many there are, the newest
 * one, and how far the user has seen them. The own statuses stand under the status jid.
 */
public class StatusEntry {
    public final UserJid jid;
    public int count;
    public int unseenCount;
    public long lastMessageTableId;
    /**
     * The time of the newest live status; a status stamped later than this is not known here yet.
     */
    public long cutoffTimestamp;
    public long lastReadMessageTableId;
    public long lastReadReceiptSentMessageTableId;

    public StatusEntry(UserJid jid) {
        this.jid = jid;
    }

    /**
     * No live status is left: all have expired or were deleted.
     */
    public synchronized boolean isDeleted() {
        return this.count == 0;
    }
}
