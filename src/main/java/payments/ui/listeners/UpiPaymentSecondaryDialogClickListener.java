/*
 * Dialog button handler that forwards the activity, the dialog and the button index to the static
 * handleSecondaryDialogClick.
 */
package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

public final class UpiPaymentSecondaryDialogClickListener implements DialogInterface.OnClickListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentSecondaryDialogClickListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        // Neither the dialog nor i2 is inspected here; the static handler gets them exactly as the
        // dialog supplied them.
        IndiaUpiPaymentActivity.handleSecondaryDialogClick(this.activity, dialogInterface, i2);
    }
}
