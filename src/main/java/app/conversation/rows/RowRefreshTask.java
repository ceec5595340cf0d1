package app.conversation.rows;

/**
 * Runnable that refreshes the given row each time it runs.
 */
public final class RowRefreshTask implements Runnable {
    private final BaseConversationRow row;

    public RowRefreshTask(BaseConversationRow baseConversationRow) {
        this.row = baseConversationRow;
    }

    @Override
    public final void run() {
        this.row.updateRow();
    }
}
