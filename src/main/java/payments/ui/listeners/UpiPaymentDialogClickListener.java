/*
 * Dialog button handler that forwards the activity, the dialog and the pressed button index to the
 * static handleDialogClick.
 */
package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

public final class UpiPaymentDialogClickListener implements DialogInterface.OnClickListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentDialogClickListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the DialogInterface button constant or item position, passed on unchanged.
        IndiaUpiPaymentActivity.handleDialogClick(activity, dialog, which);
    }
}
