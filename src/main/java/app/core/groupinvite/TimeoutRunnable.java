package app.core.groupinvite;

import com.lanvedor.Conversation;
import com.lanvedor.util.Log;

import com.lanvedor.invites.ViewGroupInviteActivity;

/**
 * The server took the join, but the group did not show up here in time: the chat opens anyway.
 */
public final class TimeoutRunnable implements Runnable {
    private final ViewGroupInviteActivity activity;

    public TimeoutRunnable(ViewGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.w("ViewGroupInviteActivity/join/timeout " + activity.groupContact);
        if (!activity.isClosing()) {
            activity.openActivity(Conversation.createIntent(activity, activity.groupContact), true);
        }
    }
}
