/*
 * Deferred delivery step that, when run, hands the captured details result to the captured task
 * through the static DetailsTask.deliverResult.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

public final class TransactionDetailsCallbackRunnable implements Runnable {
    private final PaymentTransactionDetailsActivity.DetailsTask bindTask;

    /**
     * Held unchanged until run; the runnable itself never inspects it.
     */
    private final PaymentTransactionDetailsActivity.DetailsResult payload;

    public TransactionDetailsCallbackRunnable(PaymentTransactionDetailsActivity.DetailsTask task, PaymentTransactionDetailsActivity.DetailsResult data) {
        this.bindTask = task;
        this.payload = data;
    }

    @Override
    public void run() {
        PaymentTransactionDetailsActivity.DetailsTask.deliverResult(bindTask, payload);
    }
}
