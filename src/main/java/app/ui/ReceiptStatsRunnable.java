/*
 * Counts one message into the receipt metrics. It works out the message's category, type and
 * remote resource, then increments the counter keyed by the current minute and receipt id while
 * holding the ReceiptMetrics lock, and stores the counter back.
 */
package app.ui;

import app.call.signal.Message2;
import app.ui.metrics.receipt.ReceiptCounter;
import app.ui.metrics.receipt.ReceiptMetrics;

public final class ReceiptStatsRunnable implements Runnable {

    private final ReceiptProcessor host;
    private final Message2 message;

    public ReceiptStatsRunnable(final ReceiptProcessor host, final Message2 message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public final void run() {
        final ReceiptProcessor host = this.host;
        final Message2 message = this.message;
        final int category = host.typeResolver.resolve(message.key);
        final ReceiptMetrics receipt = host.receiptMetrics;
        final int messageType = MessageClassifier.getMessageType(message);
        final int remoteResource = MessageClassifier.getRemoteResource(message);
        // The lock keeps the minute and id reads, the get, the increment and the put together, so
        // two concurrent runs cannot both read the same count and lose one increment; the
        // classification above runs outside it.
        synchronized (receipt) {
            final long minute = receipt.getMinute();
            final int receiptId = receipt.getReceiptId();
            final ReceiptCounter stats = receipt.counters.get(minute, messageType, receiptId, remoteResource, false, category);
            ++stats.count;
            // The counter is put back under the same key after the increment, so a counter that
            // get newly created is stored too.
            receipt.counters.put(minute, messageType, receiptId, remoteResource, false, category, stats);
        }
    }
}
