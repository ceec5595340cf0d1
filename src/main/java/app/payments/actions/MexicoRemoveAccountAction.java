package app.payments.actions;

import android.os.Handler;
import android.os.HandlerThread;

import app.payments.PaymentManager;
import app.payments.PaymentsRequestSender;
import app.payments.PaymentsStateStore;
import app.util.TaskExecutor;
import app.velrevo.ReceiptManager;

/**
 * Removes the own payments account from the payments server and then what this phone keeps of
 * it: the payments state with the cards, and the payments' receipts. Runs as RemoveAccountRequest
 * on the payments worker thread.
 */
public class MexicoRemoveAccountAction {
    public static HandlerThread workerThread;

    public final TaskExecutor executor;
    public final PaymentManager paymentManager;
    public final PaymentsRequestSender requestSender;
    public final ReceiptManager receiptManager;
    public final PaymentsStateStore stateStore;
    public final Handler worker;

    public MexicoRemoveAccountAction(TaskExecutor executor, PaymentManager paymentManager, PaymentsRequestSender requestSender, ReceiptManager receiptManager,
            PaymentsStateStore stateStore) {
        this.executor = executor;
        this.paymentManager = paymentManager;
        this.requestSender = requestSender;
        this.receiptManager = receiptManager;
        this.stateStore = stateStore;
        this.worker = new Handler(getWorkerThread().getLooper());
    }

    public static synchronized HandlerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("payments-worker");
            workerThread.start();
        }
        return workerThread;
    }
}
