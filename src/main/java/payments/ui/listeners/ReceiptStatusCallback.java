package payments.ui.listeners;

import app.velrevo.ReceiptManager;
import app.core.messagelinks.model.PaymentMessage;
import app.data.payment.PaymentReceipt;

public final class ReceiptStatusCallback implements ReceiptManager.ReceiptStatusListener {
    private final int status;

    public ReceiptStatusCallback(int status) {
        this.status = status;
    }

    /**
     * metadata must be null or a PaymentReceipt; any other type throws ClassCastException before
     * the null check.
     */
    @Override
    public void onReceipt(PaymentMessage message) {
        // Stores the status on the message's receipt data, if it has any.
        PaymentReceipt receipt = message.metadata;
        if (receipt != null) {
            receipt.status = status;
        }
    }
}
