package app.velrevo;

import app.core.messagelinks.model.PaymentMessage;

/**
 * The receipts of the own account's payments: what the payments server told of each besides its
 * own fields, kept with the stored transactions.
 */
public class ReceiptManager {

    /**
     * Hears of a payment message whose receipt has news.
     */
    public interface ReceiptStatusListener {
        void onReceipt(PaymentMessage message);
    }

    public static volatile ReceiptManager instance;

    public final MediaFileStore transactionStore;

    public ReceiptManager(MediaFileStore transactionStore) {
        this.transactionStore = transactionStore;
    }

    public static ReceiptManager getInstance() {
        if (instance == null) {
            synchronized (ReceiptManager.class) {
                if (instance == null) {
                    instance = new ReceiptManager(MediaFileStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Forgets every receipt, as when the payments account is removed from this phone; not on the
     * main thread.
     */
    public void clear() {
        this.transactionStore.open();
        this.transactionStore.clearReceipts();
    }
}
