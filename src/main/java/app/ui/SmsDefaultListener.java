/*
 * Passes each click on the default-SMS-app warning dialog, with the dialog and button index, to
 * SmsDefaultAppWarning.onWarningDialogClick for the captured activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.lanvedor.SmsDefaultAppWarning;

public final class SmsDefaultListener implements DialogInterface.OnClickListener {
    private final SmsDefaultAppWarning activity;

    public SmsDefaultListener(SmsDefaultAppWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SmsDefaultAppWarning.onWarningDialogClick(activity, dialog, which);
    }
}
