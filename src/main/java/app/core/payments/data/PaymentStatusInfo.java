package app.core.payments.data;

/**
 * Where a transaction stands as the payments server told it: its status, and whether that means
 * the money moved.
 */
public class PaymentStatusInfo {
    public final int status;
    public final boolean success;

    public PaymentStatusInfo(int status, boolean success) {
        this.status = status;
        this.success = success;
    }
}
