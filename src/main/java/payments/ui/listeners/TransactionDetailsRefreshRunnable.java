/*
 * Deferred task that, when run, refreshes the transaction details screen for the captured payment
 * message via the static refreshDetails.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import app.core.messagelinks.model.PaymentMessage;

public final class TransactionDetailsRefreshRunnable implements Runnable {
    private final PaymentTransactionDetailsActivity activity;
    private final PaymentMessage payment;

    public TransactionDetailsRefreshRunnable(PaymentTransactionDetailsActivity activity, PaymentMessage payment) {
        this.activity = activity;
        this.payment = payment;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes the Runnable; this class does no thread switching
        // itself.
        PaymentTransactionDetailsActivity.refreshDetails(activity, payment);
    }
}
