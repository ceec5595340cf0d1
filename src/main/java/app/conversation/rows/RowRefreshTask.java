/*
 * A Runnable that calls updateRow on the captured row, so a full row refresh can be queued and run
 * later.
 */
package app.conversation.rows;

import com.lanvedor.conversationrow.ConversationRow;

public final class RowRefreshTask implements Runnable {
    private final ConversationRow row;

    public RowRefreshTask(ConversationRow baseConversationRow) {
        this.row = baseConversationRow;
    }

    @Override
    public final void run() {
        this.row.updateRow();
    }
}
