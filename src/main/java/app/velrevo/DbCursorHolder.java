package app.velrevo;

import app.db.trace.DatabaseWrapper;

/**
 * One open SQL transaction. Closing it ends the transaction, committing what was done only if
 * markSuccessful ran.
 */
public class DbCursorHolder implements AutoCloseable {
    public final DatabaseWrapper db;

    public DbCursorHolder(DatabaseWrapper db) {
        this.db = db;
    }

    public void markSuccessful() {
        this.db.setTransactionSuccessful();
    }

    @Override
    public void close() {
        this.db.endTransaction();
    }
}
