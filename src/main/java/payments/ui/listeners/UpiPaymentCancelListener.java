package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

public final class UpiPaymentCancelListener implements DialogInterface.OnCancelListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentCancelListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on dialog cancel, not on button clicks, and passes code 12 to removeDialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(12);
    }
}
