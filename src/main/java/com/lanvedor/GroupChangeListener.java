package com.lanvedor;

import app.ui.CreateGroupTask;
import app.ui.InviteGroupRunnable;
import app.ui.message.invite.InviteResult;

/**
 * The group info screen as its requests to change the group answer it: those the server would not
 * add are offered an invite (InviteGroupRunnable), a failure is said.
 */
public class GroupChangeListener implements CreateGroupTask.Listener {
    public final GroupChatInfo activity;

    public GroupChangeListener(GroupChatInfo groupChatInfo) {
        this.activity = groupChatInfo;
    }

    @Override
    public void onRefused(InviteResult invites) {
        this.activity.appGlobals.handler.post(new InviteGroupRunnable(this, invites));
    }

    @Override
    public void onFailed(int code) {
        this.activity.appGlobals.handler.post(() -> this.activity.showToast(R.string.group_change_failed));
    }
}
