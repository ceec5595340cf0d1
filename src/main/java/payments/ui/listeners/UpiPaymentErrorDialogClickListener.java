/*
 * Dialog button handler that forwards the activity, the dialog and the button index to the static
 * handleErrorDialogClick.
 */
package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

public final class UpiPaymentErrorDialogClickListener implements DialogInterface.OnClickListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentErrorDialogClickListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        // i2 is the pressed button's constant or item position, passed through untouched; this
        // class reads nothing.
        IndiaUpiPaymentActivity.handleErrorDialogClick(this.activity, dialogInterface, i2);
    }
}
