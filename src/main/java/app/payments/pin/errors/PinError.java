package app.payments.pin.errors;

import app.core.payments.PaymentResult;

/**
 * A PIN the server refused: code 1440 a wrong PIN, with the tries left; code 1441 too many
 * wrong PINs, with the time from which another try is taken.
 */
public class PinError extends PaymentResult {
    public static final int INCORRECT = 1440;
    public static final int RATE_LIMITED = 1441;

    public final int remainingRetries;
    public final long nextRetryTimestamp;

    public PinError(int code, String text, int remainingRetries, long nextRetryTimestamp) {
        super(code, text);
        this.remainingRetries = remainingRetries;
        this.nextRetryTimestamp = nextRetryTimestamp;
    }

    public int getRemainingRetries() {
        return this.remainingRetries;
    }

    public long getNextRetryTimestamp() {
        return this.nextRetryTimestamp;
    }
}
