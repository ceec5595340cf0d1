package app.call.signal;

import app.core.messagelinks.model.PaymentTransaction;

/**
 * Takes stored transactions back for another look, as PaymentFutureTask hands them over.
 */
public interface PayTransactionSink {
    void onTransaction(PaymentTransaction transaction);
}
