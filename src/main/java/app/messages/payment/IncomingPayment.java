package app.messages.payment;

import app.core.messagelinks.model.PaymentMessage;

/**
 * The end of a payment request that came in to its payer: the payer declined it.
 */
public class IncomingPayment extends PaymentMessage {
    public IncomingPayment(MessageKey key, long timestamp) {
        super(key, timestamp);
    }
}
