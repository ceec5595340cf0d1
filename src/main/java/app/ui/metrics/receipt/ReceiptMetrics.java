package app.ui.metrics.receipt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.time.Clock;

/**
 * The receipts counted per minute: a counter for each minute, message type, receipt id, remote
 * resource, flag and chat category. The receipt id is this run's own, so counts of different runs
 * stay apart. Callers read, count and write back under the metrics' lock.
 */
public class ReceiptMetrics {
    public static volatile ReceiptMetrics instance;

    public final Clock clock;
    public final int receiptId;
    public final Counters counters = new Counters();

    public ReceiptMetrics(Clock clock, int receiptId) {
        this.clock = clock;
        this.receiptId = receiptId;
    }

    public static ReceiptMetrics getInstance() {
        if (instance == null) {
            synchronized (ReceiptMetrics.class) {
                if (instance == null) {
                    instance = new ReceiptMetrics(Clock.getInstance(), new Random().nextInt(Integer.MAX_VALUE));
                }
            }
        }
        return instance;
    }

    /** The minute now, counted from the epoch. */
    public long getMinute() {
        return this.clock.now() / 60000L;
    }

    public int getReceiptId() {
        return this.receiptId;
    }

    public static class Counters {
        public final Map<List<Object>, ReceiptCounter> buckets = new HashMap<>();

        /** The bucket's counter, or a new one at 0 (not kept until put). */
        public ReceiptCounter get(long minute, int messageType, int receiptId, int remoteResource, boolean flag, int category) {
            ReceiptCounter counter = this.buckets.get(key(minute, messageType, receiptId, remoteResource, flag, category));
            return counter != null ? counter : new ReceiptCounter();
        }

        public void put(long minute, int messageType, int receiptId, int remoteResource, boolean flag, int category, ReceiptCounter counter) {
            this.buckets.put(key(minute, messageType, receiptId, remoteResource, flag, category), counter);
        }

        private static List<Object> key(long minute, int messageType, int receiptId, int remoteResource, boolean flag, int category) {
            return Arrays.<Object>asList(minute, messageType, receiptId, remoteResource, flag, category);
        }
    }
}
