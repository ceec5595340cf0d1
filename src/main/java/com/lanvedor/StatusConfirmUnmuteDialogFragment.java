package com.lanvedor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;


import app.locale.AppResources;
import app.main.MuteManager;
import app.search.ChatSearchIndex;
import app.ui.StatusUnmuteListener;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * Asks before unmuting the status updates of the contact in the "jid" argument. The fragment that
 * showed it, or else the activity, hears when it shows and goes.
 */
public class StatusConfirmUnmuteDialogFragment extends StatusDialogFragment {

    /**
     * A status playing behind the dialog keeps playing while the dialog shows.
     */
    public interface Callback extends StatusDialogFragment.Callback {
    }

    public final MuteManager muteManager = MuteManager.getInstance();
    public final AppResources resources = AppResources.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UserJid jid = UserJid.fromString(getArguments().getString("jid"));
        ChatInfo info = ContactStore2.getInstance().getContactInfo(jid);
        String name = ChatSearchIndex.getInstance().getDisplayName(info);
        return new AlertDialog.Builder(getActivity())
                .setMessage(this.resources.formatString(R.string.status_unmute_confirm, new Object[]{name}))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(this.resources.getString(R.string.status_unmute), new StatusUnmuteListener(this, info, jid))
                .create();
    }

    public static void onUnmuteDialogClick(StatusConfirmUnmuteDialogFragment fragment, ChatInfo info, UserJid jid, DialogInterface dialog, int which) {
        fragment.muteManager.setMuted(jid, false);
    }
}
