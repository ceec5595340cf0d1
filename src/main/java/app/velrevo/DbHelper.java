package app.velrevo;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands out the message database for reading or writing. Writers take one lock for the whole
 * transaction, so a writer's read-check-write steps see no other writer in between; readers take
 * none.
 */
public class DbHelper {
    public static volatile DbHelper instance;

    public final DatabaseProvider databaseProvider;
    public final ReentrantLock writeLock = new ReentrantLock();

    public DbHelper(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(DatabaseProvider.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Holds the write lock until the returned transaction is closed.
     */
    public DbTransaction beginTransaction() {
        this.writeLock.lock();
        try {
            return new DbTransaction(this.databaseProvider.getDatabase(), this.writeLock);
        } catch (RuntimeException e) {
            this.writeLock.unlock();
            throw e;
        }
    }

    public DbTransaction beginReadTransaction() {
        return new DbTransaction(this.databaseProvider.getDatabase(), null);
    }
}
