package app.velrevo;

import android.database.Cursor;
import android.os.SystemClock;
import android.util.Pair;

import java.io.File;

import app.ProtocolContext;
import app.analytics.wam.WamAndroidDatabaseMigrationEvent;
import app.fieldstats.ReceiptQueue;

/**
 * Rewrites existing rows into a new form, batch by batch in ascending row order. The property
 * named by getIndexTag holds the last row a batch handled; the next batch, in this run or a later
 * one, resumes after it. A batch that reads fewer rows than batchSize is the last; the job is
 * then complete and reports itself in a migration event.
 */
public abstract class MigrationJob {
    public static final int STATUS_COMPLETE = 1;

    public final String name;
    public final ProtocolContext protocolContext;
    public final ReceiptQueue eventQueue;
    public final PropertyStore properties;
    public final DbHelper dbHelper;

    public long startTime;
    public long sizeBefore;
    public long rowsProcessed;
    public long rowsSkipped;

    public MigrationJob(String name, ProtocolContext protocolContext, ReceiptQueue eventQueue, PropertyStore properties, DbHelper dbHelper) {
        this.name = name;
        this.protocolContext = protocolContext;
        this.eventQueue = eventQueue;
        this.properties = properties;
        this.dbHelper = dbHelper;
    }

    /**
     * Runs once, before the first batch of the job.
     */
    public abstract void prepare();

    public abstract int batchSize();

    /**
     * Migrates the rows of one batch. Returns the _id of the last row read, -1 for none, and how
     * many rows were migrated; the others count as skipped.
     */
    public abstract Pair<Long, Integer> readRow(Cursor cursor);

    /**
     * True when the job's result is in place already; such a job runs no batch.
     */
    public abstract boolean needsRetry();

    public abstract String getIndexTag();

    /**
     * Names the property that counts how often the job was started again after a run that did
     * not complete.
     */
    public abstract String getRetryTag();

    /**
     * Selects one batch; it binds the last row handled, then the batch size.
     */
    public abstract String getQuery();

    public abstract boolean isEnabled();

    /**
     * Runs batches until the job is complete. False when it cannot run yet.
     */
    public boolean run() {
        if (needsRetry()) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        if (this.properties.getProperty(getIndexTag()) == null) {
            prepare();
        } else {
            String retries = this.properties.getProperty(getRetryTag());
            this.properties.setProperty(getRetryTag(), retries == null ? 1 : Long.parseLong(retries) + 1);
        }
        this.startTime = SystemClock.elapsedRealtime();
        this.sizeBefore = getDatabaseFile().length();
        while (runBatch()) {
            // each full batch may be followed by more rows
        }
        onComplete();
        return true;
    }

    /**
     * Runs one batch in one transaction and stores where the next one starts. True when the batch
     * was full, so more rows may follow.
     */
    public boolean runBatch() {
        String index = this.properties.getProperty(getIndexTag());
        long lastId = index == null ? -1L : Long.parseLong(index);
        int size = batchSize();
        Pair<Long, Integer> result;
        int rows;
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor();
             Cursor cursor = tx.db.rawQuery(getQuery(), new String[]{Long.toString(lastId), Integer.toString(size)})) {
            rows = cursor.getCount();
            result = readRow(cursor);
            holder.markSuccessful();
        }
        if (result.first != -1L) {
            this.properties.setProperty(getIndexTag(), result.first);
        }
        this.rowsProcessed += result.second;
        this.rowsSkipped += rows - result.second;
        return rows >= size;
    }

    /**
     * Clears the job's progress properties and reports the run.
     */
    public void onComplete() {
        this.properties.removeProperty(getIndexTag());
        String retries = this.properties.getProperty(getRetryTag());
        this.properties.removeProperty(getRetryTag());
        File databaseFile = getDatabaseFile();
        WamAndroidDatabaseMigrationEvent event = new WamAndroidDatabaseMigrationEvent();
        event.migrationName = this.name;
        event.migrationStatus = STATUS_COMPLETE;
        event.migrationT = SystemClock.elapsedRealtime() - this.startTime;
        event.retryCount = retries == null ? 0L : Long.parseLong(retries);
        event.rowProcessedCnt = this.rowsProcessed;
        event.rowSkippedCnt = this.rowsSkipped;
        event.beforeMigrationMsgstoreSize = (double) this.sizeBefore;
        event.afterMigrationMsgstoreSize = (double) databaseFile.length();
        event.freeSpaceAvailable = (double) databaseFile.getParentFile().getUsableSpace();
        this.eventQueue.logEvent(event, null);
    }

    public File getDatabaseFile() {
        return this.protocolContext.context.getDatabasePath(DatabaseProvider.DATABASE_NAME);
    }
}
