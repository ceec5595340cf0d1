package app.ui;

import android.os.Bundle;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.GroupChatInfo$1;
import com.lanvedor.invites.InviteGroupParticipantsActivity;
import com.lanvedor.invites.PromptSendGroupInviteDialogFragment;

import app.ui.message.invite.InviteResult;

/**
 * Shows a prompt offering to invite the result's participants, carrying an intent that opens the
 * invite screen.
 */
public final class InviteGroupRunnable implements Runnable {
    private final GroupChatInfo$1 owner;
    private final InviteResult invite;

    public InviteGroupRunnable(GroupChatInfo$1 owner, InviteResult invite) {
        this.owner = owner;
        this.invite = invite;
    }

    public final void run() {
        GroupChatInfo$1 owner = this.owner;
        InviteResult invite = this.invite;
        DialogToastActivity activity = owner.this$0;
        Bundle bundle = PromptSendGroupInviteDialogFragment.createArguments(invite.participants.keySet(),
                InviteGroupParticipantsActivity.createIntent(owner.this$0, invite));
        PromptSendGroupInviteDialogFragment fragment = new PromptSendGroupInviteDialogFragment();
        // Added after createArguments returns, so it goes into the same bundle handed to the
        // fragment.
        bundle.putInt("invite_intent_code", 17);
        fragment.setArguments(bundle);
        activity.showDialogFragment(fragment);
    }
}
