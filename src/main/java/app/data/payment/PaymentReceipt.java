package app.data.payment;

/**
 * What the payments server tells about a transaction besides its own fields: the names of payer
 * and payee as their bank knows them (shown when they are no contacts), when a pending
 * transaction expires, and the server's own status code for it.
 */
public class PaymentReceipt {
    public String senderName;
    public String receiverName;
    public long expiryTimestamp;
    public int status;

    public PaymentReceipt(String senderName, String receiverName, long expiryTimestamp, int status) {
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.expiryTimestamp = expiryTimestamp;
        this.status = status;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public long getExpiryTimestamp() {
        return this.expiryTimestamp;
    }

    public int getStatus() {
        return this.status;
    }
}
