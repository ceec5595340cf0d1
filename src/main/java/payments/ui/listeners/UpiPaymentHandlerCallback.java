/*
 * Adapter from the UPI payment action's handler interface to the activity: each result goes to the
 * activity's handlePaymentResult.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import app.core.payments.PaymentResult;
import app.core.payments.actions.UpiPaymentAction;

public final class UpiPaymentHandlerCallback implements UpiPaymentAction.UpiPaymentHandler {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentHandlerCallback(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PaymentResult result) {
        // The result is passed as received, null included; there are no checks here.
        activity.handlePaymentResult(result);
    }
}
