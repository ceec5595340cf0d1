/*
 * Runnable whose only action is to call refresh on the GroupChatInfo captured at construction.
 */
package app.ui;

import com.lanvedor.GroupChatInfo;

public final class GroupChatInfoRefresher implements Runnable {
    private final GroupChatInfo activity;

    public GroupChatInfoRefresher(GroupChatInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refresh();
    }
}
