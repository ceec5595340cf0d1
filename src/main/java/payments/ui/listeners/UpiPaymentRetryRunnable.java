/*
 * Deferred task that stores the captured transaction in the activity's store and then tells the
 * activity that the transaction changed.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import app.core.messagelinks.model.PaymentTransaction;

public final class UpiPaymentRetryRunnable implements Runnable {
    private final IndiaUpiPaymentActivity activity;
    private final PaymentTransaction payment;

    public UpiPaymentRetryRunnable(IndiaUpiPaymentActivity activity, PaymentTransaction payment) {
        this.activity = activity;
        this.payment = payment;
    }

    @Override
    public void run() {
        IndiaUpiPaymentActivity act = activity;
        PaymentTransaction tx = payment;
        // save comes before onTransactionUpdated, so the update handler runs only after the store
        // has been handed the transaction.
        act.transactionStore.save(tx);
        act.onTransactionUpdated(tx);
    }
}
