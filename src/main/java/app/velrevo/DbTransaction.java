package app.velrevo;

import java.util.concurrent.locks.ReentrantLock;

import app.db.trace.DatabaseWrapper;

/**
 * The database as one DbHelper call handed it out. openCursor starts an SQL transaction on it;
 * close gives back the write lock, if this is a writer.
 */
public class DbTransaction implements AutoCloseable {
    public final DatabaseWrapper db;
    private ReentrantLock lock;

    public DbTransaction(DatabaseWrapper db, ReentrantLock lock) {
        this.db = db;
        this.lock = lock;
    }

    /**
     * The transaction commits on close only if markSuccessful was called; otherwise it rolls back.
     */
    public DbCursorHolder openCursor() {
        this.db.beginTransaction();
        return new DbCursorHolder(this.db);
    }

    @Override
    public void close() {
        if (this.lock != null) {
            this.lock.unlock();
            this.lock = null;
        }
    }
}
