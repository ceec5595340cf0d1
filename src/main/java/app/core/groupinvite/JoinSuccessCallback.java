package app.core.groupinvite;

import app.ui.jid.GroupJid;
import app.util.Receiver;

import com.lanvedor.invites.ViewGroupInviteActivity;

/**
 * The server took the join: the task gets the group joined.
 */
public final class JoinSuccessCallback implements Receiver<GroupJid> {
    private final ViewGroupInviteActivity.JoinGroupTask task;

    public JoinSuccessCallback(ViewGroupInviteActivity.JoinGroupTask task) {
        this.task = task;
    }

    @Override
    public void accept(GroupJid groupJid) {
        task.joinedGroup = groupJid;
    }
}
