/*
 * Background task that queries pay_transactions for rows of type 5, newest init_timestamp first,
 * and passes each parsed row to the host's transaction sink. When the store's helper is not ready,
 * it only logs and reads nothing.
 */
package app.ui;

import android.database.Cursor;

import com.lanvedor.util.Log;

import app.ui.jid.InvalidJidException;
import app.velrevo.MediaFileStore;
import app.velrevo.PayTransactionDb;
import app.call.signal.PayTransactionSink;

public final class PaymentFutureTask implements Runnable {
    private final PayHost host;

    public PaymentFutureTask(PayHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PayHost host = this.host;
        MediaFileStore store = host.transactionStore;
        PayTransactionSink sink = host.transactionSink;

        if(store.dbHelper.ready == true) {
            String typeStr = Integer.toString(5);

            PayTransactionDb db = store.dbHelper.getDatabase();

            try {
                Cursor c = db.database.query("pay_transactions", MediaFileStore.COLUMNS,
                        "( type=? )",
                        new String[]{typeStr}, null, null,
                        "init_timestamp DESC", "");
                if (c != null) {
                    try {
                        while (c.moveToNext()) {
                            try {
                                // A row whose JID fails to parse is logged and skipped, so the
                                // remaining rows still reach the sink.
                                sink.onTransaction(store.readTransaction(c));
                            } catch (InvalidJidException e) {
                                Log.e("PAY: PaymentTransactionStore/processFutureTransactions/InvalidJidException - " +
                                        "Skipped future transaction with invalid JID", e);
                            }
                        }
                    } finally {
                        // The cursor is closed even when the sink or the parsing throws something
                        // other than InvalidJidException.
                        c.close();
                    }
                }
            } finally {
                // This sits in its own outer finally, so the database is released even if the
                // query itself throws.
                db.close();
            }
        } else {
            Log.e("PAY: PaymentTransactionStore processFutureTransactions: msg store not ready");
        }
    }
}
