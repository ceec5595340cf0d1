package app.payments.pin;

import app.payments.PaymentsStateStore;

/**
 * When the payments server takes the next PIN try, after too many wrong ones (0: now).
 */
public class PinRetryTracker {
    public static final String KEY = "pin_next_retry_ts";

    public static volatile PinRetryTracker instance;

    public final PaymentsStateStore state;

    public PinRetryTracker(PaymentsStateStore state) {
        this.state = state;
    }

    public static PinRetryTracker getInstance() {
        if (instance == null) {
            synchronized (PinRetryTracker.class) {
                if (instance == null) {
                    instance = new PinRetryTracker(PaymentsStateStore.getInstance());
                }
            }
        }
        return instance;
    }

    public long getNextRetryTimestamp() {
        return this.state.preferences.getLong(KEY, 0L);
    }

    public void setNextRetryTimestamp(long timestamp) {
        this.state.preferences.edit().putLong(KEY, timestamp).commit();
    }
}
