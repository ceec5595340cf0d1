package app.ui;

import app.call.signal.Message2;
import app.fieldstats.JidUtils;
import app.reader.StatusUpdateEvent;
import app.ui.jid.ContactJid;
import app.ui.metrics.receipt.ReceiptMetrics;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.DeliveryTracker;

/**
 * Takes the receipts sent for the user's messages: each message named moves on to the receipt's
 * status (delivered or read), and the receipt is counted in the receipt metrics of its minute, off
 * the connection's thread.
 */
public class ReceiptProcessor {
    public static volatile ReceiptProcessor instance;

    public final DeliveryTracker tracker;
    public final CategoryResolver typeResolver = new CategoryResolver();
    public final ReceiptMetrics receiptMetrics;
    public final TaskExecutor executor;

    public ReceiptProcessor(DeliveryTracker tracker, ReceiptMetrics receiptMetrics, TaskExecutor executor) {
        this.tracker = tracker;
        this.receiptMetrics = receiptMetrics;
        this.executor = executor;
    }

    public static ReceiptProcessor getInstance() {
        if (instance == null) {
            synchronized (ReceiptProcessor.class) {
                if (instance == null) {
                    instance = new ReceiptProcessor(DeliveryTracker.getInstance(), ReceiptMetrics.getInstance(), AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    public void process(StatusUpdateEvent receipt) {
        for (String id : receipt.ids) {
            Message2.MessageKey key = new Message2.MessageKey((ContactJid) receipt.remoteJid, true, id);
            this.tracker.setStatus(key, receipt.status);
            Message2 message = this.tracker.getMessage(key);
            if (message != null) {
                this.executor.execute(new ReceiptStatsRunnable(this, message));
            }
        }
    }

    /** The category of a message's chat: 0 a person, 1 a group, 2 a broadcast list, 3 status. */
    public static class CategoryResolver {
        public int resolve(Message2.MessageKey key) {
            ContactJid chat = key.getRemoteJid();
            if (JidUtils.isStatusJid(chat)) {
                return 3;
            }
            if (JidUtils.isBroadcastList(chat)) {
                return 2;
            }
            return JidUtils.isGroup(chat) ? 1 : 0;
        }
    }
}
