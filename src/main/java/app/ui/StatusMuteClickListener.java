/*
 * Dialog button listener that forwards the fragment, the held user JID, the dialog and the pressed
 * button to the fragment's static mute handler.
 */
package app.ui;

import android.content.DialogInterface;

import com.lanvedor.StatusConfirmMuteDialogFragment;

import app.ui.jid.UserJid;

public final class StatusMuteClickListener implements DialogInterface.OnClickListener {
    private final StatusConfirmMuteDialogFragment fragment;
    private final UserJid userJid;

    public StatusMuteClickListener(StatusConfirmMuteDialogFragment fragment, UserJid userJid) {
        this.fragment = fragment;
        this.userJid = userJid;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatusConfirmMuteDialogFragment.onMuteClicked(fragment, userJid, dialog, which);
    }
}
