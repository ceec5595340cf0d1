package app.ui;

import app.call.signal.PayTransactionSink;
import app.payments.PaymentManager;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.MediaFileStore;

/**
 * Keeps the transaction store and hands the stored transactions this version could not show
 * (type 5) back to the payments manager, to ask the server about them again.
 */
public class PayHost {
    public static volatile PayHost instance;

    public final MediaFileStore transactionStore;
    public final PayTransactionSink transactionSink;
    public final TaskExecutor executor;

    public PayHost(MediaFileStore transactionStore, PayTransactionSink transactionSink, TaskExecutor executor) {
        this.transactionStore = transactionStore;
        this.transactionSink = transactionSink;
        this.executor = executor;
    }

    public static PayHost getInstance() {
        if (instance == null) {
            synchronized (PayHost.class) {
                if (instance == null) {
                    instance = new PayHost(MediaFileStore.getInstance(), PaymentManager.getInstance(), AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    public void processFutureTransactions() {
        this.executor.execute(new PaymentFutureTask(this));
    }
}
