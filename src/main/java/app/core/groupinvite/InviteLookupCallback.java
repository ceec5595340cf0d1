package app.core.groupinvite;

import app.call.signal.QueryParams;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;

import com.lanvedor.invites.ViewGroupInviteActivity;

import java.util.Map;

/**
 * The server's answer about the group an invite is to: the task gets the group as the invite
 * shows it, or the error code.
 */
public final class InviteLookupCallback implements QueryParams {
    private final ViewGroupInviteActivity.GroupInfoTask task;

    public InviteLookupCallback(ViewGroupInviteActivity.GroupInfoTask task) {
        this.task = task;
    }

    @Override
    public void onGroupInfo(GroupJid groupJid, UserJid creator, long creationTime, String subject, long subjectTime,
                            String subjectOwner, String type, Map participants, int size, String description) {
        task.prepareInviteInfo(groupJid, task.inviteParams.inviterJid, subject, participants.keySet(), size,
                description == null ? null : new ChatInfo.StatusInfo(description));
    }

    @Override
    public void onError(int code) {
        task.errorCode = code;
    }
}
