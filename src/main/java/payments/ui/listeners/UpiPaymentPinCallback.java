package payments.ui.listeners;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import app.ui.UpiPaymentPinDialog;

public final class UpiPaymentPinCallback implements UpiPaymentPinDialog.Listener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentPinCallback(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        IndiaUpiPaymentActivity act = activity;
        // Only a successful PIN result proceeds with the payment; failure passes the activity and
        // code 22 to showDialog.
        if (success) {
            act.proceedWithPayment();
        } else {
            act.showDialog(22);
        }
    }
}
