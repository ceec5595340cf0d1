package com.lanvedor.invites;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvedor.R;

import app.conversation.message.types.TemplateMessage;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;

/**
 * Asks whether to take back the invite to a group sent to a participant; yes hands the participant to the
 * screen that showed the dialog (its Listener).
 */
public class RevokeInviteDialogFragment extends DialogFragment {
    public interface Listener {
        void revokeInvite(UserJid participantJid);
    }

    public static RevokeInviteDialogFragment newInstance(UserJid participantJid, TemplateMessage invite) {
        RevokeInviteDialogFragment fragment = new RevokeInviteDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("jid", participantJid.getRawString());
        arguments.putString("group_jid", invite.inviteGroupJid.getRawString());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UserJid participantJid = UserJid.fromString(getArguments().getString("jid"));
        AppResources resources = AppResources.getInstance();
        ChatSearchIndex names = ChatSearchIndex.getInstance();
        ContactStore2 contacts = ContactStore2.getInstance();
        String name = names.getDisplayName(contacts.getContactInfo(participantJid));
        String group = names.getDisplayName(contacts.getContactInfo(GroupJid.fromString(getArguments().getString("group_jid"))));
        return new AlertDialog.Builder(getActivity())
                .setMessage(resources.formatString(R.string.revoke_invite_confirm, new Object[]{name, group}))
                .setPositiveButton(resources.getString(R.string.revoke_invite_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Listener) getActivity()).revokeInvite(participantJid);
                    }
                })
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .create();
    }
}
