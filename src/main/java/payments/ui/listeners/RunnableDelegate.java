/*
 * Runnable adapter that calls execute on the captured payment request handler each time it runs.
 */
package payments.ui.listeners;

import app.core.payments.PaymentRequestHandler;

public final class RunnableDelegate implements Runnable {
    private final PaymentRequestHandler delegate;

    public RunnableDelegate(PaymentRequestHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.execute();
    }
}
