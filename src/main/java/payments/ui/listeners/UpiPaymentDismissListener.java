/*
 * Runs when the dialog is cancelled, such as by a back press, and tells the activity to remove
 * dialog 10.
 */
package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

public final class UpiPaymentDismissListener implements DialogInterface.OnCancelListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentDismissListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IndiaUpiPaymentActivity act = activity;
        // Activity.removeDialog drops the managed copy, so a later showDialog with the same id
        // builds it afresh.
        act.removeDialog(10);
    }
}
