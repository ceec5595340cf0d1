package app.ui.metrics.receipt;

/** How many receipts one bucket of the receipt metrics counted. */
public class ReceiptCounter {
    public long count;
}
