package app.velrevo;

import android.database.sqlite.SQLiteDatabase;

/**
 * The message database handed out for one read of the pay_transactions table; close it when the
 * read is done.
 */
public class PayTransactionDb implements AutoCloseable {
    public final DbTransaction transaction;
    public final SQLiteDatabase database;

    public PayTransactionDb(DbTransaction transaction) {
        this.transaction = transaction;
        this.database = transaction.db.database;
    }

    @Override
    public void close() {
        this.transaction.close();
    }
}
