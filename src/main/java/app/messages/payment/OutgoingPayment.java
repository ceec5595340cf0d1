package app.messages.payment;

import app.core.messagelinks.model.PaymentMessage;

/**
 * The end of a payment request that went out from its requester: the requester cancelled it.
 */
public class OutgoingPayment extends PaymentMessage {
    public OutgoingPayment(MessageKey key, long timestamp) {
        super(key, timestamp);
    }
}
