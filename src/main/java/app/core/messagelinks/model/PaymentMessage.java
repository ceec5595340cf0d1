package app.core.messagelinks.model;

import app.call.signal.Message2;
import app.data.payment.PaymentReceipt;

/**
 * A chat message whose content is a payment (media type 14). metadata is what the payments
 * server reported about it, when it has reported anything.
 */
public class PaymentMessage extends Message2 {
    public static final byte MEDIA_TYPE = 14;

    public PaymentReceipt metadata;

    public PaymentMessage(MessageKey key, long timestamp) {
        super(key, timestamp, MEDIA_TYPE);
    }
}
