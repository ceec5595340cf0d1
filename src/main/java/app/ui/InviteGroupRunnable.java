/*
 * Shows the prompt for sending group invites from the owner's activity. It builds the dialog
 * arguments from the invite's participant keys and an InviteGroupParticipantsActivity intent, adds
 * an invite intent code, and shows the fragment through that activity.
 */
package app.ui;

import android.os.Bundle;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.GroupChangeListener;
import com.lanvedor.invites.InviteGroupParticipantsActivity;
import com.lanvedor.invites.PromptSendGroupInviteDialogFragment;

import app.ui.message.invite.InviteResult;

public final class InviteGroupRunnable implements Runnable {
    private final GroupChangeListener owner;
    private final InviteResult invite;

    public InviteGroupRunnable(GroupChangeListener owner, InviteResult invite) {
        this.owner = owner;
        this.invite = invite;
    }

    public final void run() {
        GroupChangeListener owner = this.owner;
        InviteResult invite = this.invite;
        DialogToastActivity activity = owner.activity;
        Bundle bundle = PromptSendGroupInviteDialogFragment.createArguments(invite.participants.keySet(),
                InviteGroupParticipantsActivity.createIntent(owner.activity, invite));
        PromptSendGroupInviteDialogFragment fragment = new PromptSendGroupInviteDialogFragment();
        // The code goes into the same bundle before setArguments, so the fragment gets it together
        // with the participants and the intent.
        bundle.putInt("invite_intent_code", 17);
        fragment.setArguments(bundle);
        activity.showDialogFragment(fragment);
    }
}
