package com.lanvedor;

import app.ui.CreateGroupTask;
import app.ui.InviteGroupRunnable;
import app.ui.message.invite.InviteResult;

/**
 * The group info screen as its requests to change the group answer it: those the server would not
 * add are offered an invite (InviteGroupRunnable), a failure is said.
 */
public class GroupChatInfo$1 implements CreateGroupTask.Listener {
    public final GroupChatInfo this$0;

    public GroupChatInfo$1(GroupChatInfo groupChatInfo) {
        this.this$0 = groupChatInfo;
    }

    @Override
    public void onRefused(InviteResult invites) {
        this.this$0.appGlobals.handler.post(new InviteGroupRunnable(this, invites));
    }

    @Override
    public void onFailed(int code) {
        this.this$0.appGlobals.handler.post(() -> this.this$0.showToast(R.string.group_change_failed));
    }
}
