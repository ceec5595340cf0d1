/*
 * Dialog button listener that, on click, removes the activity's managed dialog with id 10 and then
 * calls performAction on the ChatActionHandler with the activity, loading dialog, group and false.
 * PositiveDialogListener does the same with true, so the two listeners differ only in that flag.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;

import app.velrevo.ChatInfo;
import app.ui.LoadingDialog;

public final class NegativeDialogListener implements DialogInterface.OnClickListener {
    private final ChatActionHandler owner;
    private final Activity activity;
    private final LoadingDialog dialog;
    private final ChatInfo group;
    
    public NegativeDialogListener(final ChatActionHandler owner, final Activity activity, final LoadingDialog dialog, final ChatInfo group) {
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
        owner.performAction(activity, dialog, group, false);
    }
}
