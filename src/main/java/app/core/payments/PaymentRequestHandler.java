package app.core.payments;

import java.util.List;

import app.core.messagelinks.model.PaymentTransaction;
import app.payments.PaymentManager;

/**
 * Brings the stored transactions that are still pending up to date with the payments server.
 */
public class PaymentRequestHandler {
    public static volatile PaymentRequestHandler instance;

    public final PaymentManager paymentManager;

    public PaymentRequestHandler(PaymentManager paymentManager) {
        this.paymentManager = paymentManager;
    }

    public static PaymentRequestHandler getInstance() {
        if (instance == null) {
            synchronized (PaymentRequestHandler.class) {
                if (instance == null) {
                    instance = new PaymentRequestHandler(PaymentManager.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Asks about each pending transaction in turn; not on the main thread.
     */
    public void execute() {
        PaymentManager manager = this.paymentManager;
        manager.ensureLoaded();
        List<PaymentTransaction> transactions = manager.transactionStore.getTransactions(-1, null);
        for (PaymentTransaction transaction : transactions) {
            if (transaction.isPending()) {
                manager.onTransaction(transaction);
            }
        }
    }
}
