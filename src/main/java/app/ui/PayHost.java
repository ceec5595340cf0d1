package app.ui;

import app.call.signal.Message2;
import app.call.signal.PayTransactionSink;
import app.core.messagelinks.model.PaymentTransaction;
import app.payments.PaymentManager;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.MediaFileStore;
import app.velrevo.ReceiptHandler;

/**
 * Keeps the transaction store and hands the stored transactions this version could not show
 * (type 5) back to the payments manager, to ask the server about them again; so too the
 * transaction of a payment message that changed (its receipt came, say).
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
                    ReceiptHandler.INSTANCE.listeners.add(new ReceiptListener(instance));
                }
            }
        }
        return instance;
    }

    public void processFutureTransactions() {
        this.executor.execute(new PaymentFutureTask(this));
    }

    /** The message's transaction goes back to the payments manager, off the main thread. */
    public static void onMessage(PayHost host, Message2 message) {
        PaymentTransaction transaction = message.paymentTransaction;
        if (transaction != null && transaction.id != null) {
            host.executor.execute(() -> host.transactionSink.onTransaction(transaction));
        }
    }
}
