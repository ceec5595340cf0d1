package payments.ui.listeners;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import app.ui.UpiPaymentPinDialog;

public final class UpiPaymentRetryCallback implements UpiPaymentPinDialog.Listener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentRetryCallback(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        IndiaUpiPaymentActivity act = activity;
        // Same split as UpiPaymentPinCallback, but success retries the payment; failure passes
        // code 22 to showDialog.
        if (success) {
            act.retryPayment();
        } else {
            act.showDialog(22);
        }
    }
}
