package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

public final class UpiPaymentCancelDialogClickListener implements DialogInterface.OnClickListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentCancelDialogClickListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpiPaymentActivityBase act = activity;
        // The removeDialog call with code 13 comes before paymentHelper.cancel(); any button of this dialog
        // runs both.
        act.removeDialog(13);
        act.paymentHelper.cancel();
    }
}
