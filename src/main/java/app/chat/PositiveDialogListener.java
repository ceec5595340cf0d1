/*
 * Dialog button listener that removes the activity's dialog with id 10 and then runs
 * ChatActionHandler.performAction with the stored activity, loading dialog, group and true. It
 * mirrors NegativeDialogListener, which passes false; the dialog is removed before the action
 * starts.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;

import app.velrevo.ChatInfo;
import app.ui.LoadingDialog;

public final class PositiveDialogListener implements DialogInterface.OnClickListener {
    private final ChatActionHandler owner;
    private final Activity activity;
    private final LoadingDialog dialog;
    private final ChatInfo group;
    
    public PositiveDialogListener(final ChatActionHandler owner, final Activity activity, final LoadingDialog dialog, final ChatInfo group) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
        this.group = group;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final ChatActionHandler owner = this.owner;
        final Activity activity = this.activity;
        final LoadingDialog dialog = this.dialog;
        final ChatInfo group = this.group;
        activity.removeDialog(10);
        owner.performAction(activity, dialog, group, true);
    }
}
