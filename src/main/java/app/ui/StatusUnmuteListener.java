/*
 * Dialog button listener for StatusConfirmUnmuteDialogFragment. It keeps the fragment, chat and
 * user jid given at construction. On each press it forwards them, with the dialog and the pressed
 * button, to the static onUnmuteDialogClick.
 */
package app.ui;

import android.content.DialogInterface;

import com.lanvedor.StatusConfirmUnmuteDialogFragment;

import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;

public final class StatusUnmuteListener implements DialogInterface.OnClickListener {
    private final StatusConfirmUnmuteDialogFragment fragment;
    private final ChatInfo jid;
    private final UserJid statusItem;

    public StatusUnmuteListener(StatusConfirmUnmuteDialogFragment fragment,
                                 ChatInfo jid, UserJid statusItem) {
        this.fragment = fragment;
        this.jid = jid;
        this.statusItem = statusItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatusConfirmUnmuteDialogFragment.onUnmuteDialogClick(fragment, jid, statusItem, dialog, which);
    }
}
