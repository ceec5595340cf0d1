package com.lanvedor.invites;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvedor.R;

import app.fieldstats.JidUtils;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Says who could not be added to a group and offers to invite them instead: yes opens the invite
 * screen (the "invite_intent", for the result "invite_intent_code").
 */
public class PromptSendGroupInviteDialogFragment extends DialogFragment {
    public static Bundle createArguments(Collection<UserJid> participants, Intent inviteIntent) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("jids", JidUtils.toRawJids(participants));
        arguments.putParcelable("invite_intent", inviteIntent);
        return arguments;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppResources resources = AppResources.getInstance();
        ChatSearchIndex names = ChatSearchIndex.getInstance();
        ContactStore2 contacts = ContactStore2.getInstance();
        List<String> shown = new ArrayList<>();
        for (UserJid jid : JidUtils.parseJids(UserJid.class, getArguments().getStringArrayList("jids"))) {
            shown.add(names.getDisplayName(contacts.getContactInfo(jid)));
        }
        final Intent inviteIntent = getArguments().getParcelable("invite_intent");
        final int requestCode = getArguments().getInt("invite_intent_code");
        return new AlertDialog.Builder(getActivity())
                .setMessage(resources.formatString(R.string.group_add_refused, new Object[]{TextUtils.join(", ", shown)}))
                .setPositiveButton(resources.getString(R.string.group_invite_send), (dialog, which) ->
                        getActivity().startActivityForResult(inviteIntent, requestCode))
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .create();
    }
}
