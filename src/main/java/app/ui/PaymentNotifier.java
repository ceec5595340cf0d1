package app.ui;

import app.core.messagelinks.model.PaymentTransaction;
import app.util.AsyncTaskRunner;

/**
 * Posted when a message brought a payment: the payments server is asked for the transaction's
 * current state, which is then stored.
 */
public final class PaymentNotifier implements Runnable {
    public final MessageReceiver.MessageDecryptor decryptor;
    public final PaymentTransaction transaction;

    public PaymentNotifier(MessageReceiver.MessageDecryptor decryptor, PaymentTransaction transaction) {
        this.decryptor = decryptor;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        AsyncTaskRunner.getInstance().execute(() -> decryptor.paymentHolder.onTransaction(transaction));
    }
}
