/*
 * Deferred task with the same two steps as the retry runnable: it saves the captured transaction
 * to the activity's store, then reports it through onTransactionUpdated.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import app.core.messagelinks.model.PaymentTransaction;

public final class UpiPaymentSyncRunnable implements Runnable {
    private final IndiaUpiPaymentActivity activity;
    private final PaymentTransaction payment;

    public UpiPaymentSyncRunnable(IndiaUpiPaymentActivity activity, PaymentTransaction payment) {
        this.activity = activity;
        this.payment = payment;
    }

    @Override
    public void run() {
        IndiaUpiPaymentActivity act = activity;
        PaymentTransaction tx = payment;
        // Keep this call before onTransactionUpdated so the update handler runs after the store
        // has received the transaction.
        act.transactionStore.save(tx);
        act.onTransactionUpdated(tx);
    }
}
