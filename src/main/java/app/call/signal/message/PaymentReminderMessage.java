package app.call.signal.message;

import app.call.signal.Message2;

/**
 * A divider about payments with a text: actions 40-42 remind of a payment or its set-up, 44
 * reports a payment action.
 */
public class PaymentReminderMessage extends SystemTextMessage {
    public PaymentReminderMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
