/*
 * Extends the plain wrapper so that each data operation is timed and may produce a trace. Each
 * override notes uptime before calling the database and, after success, asks the sampler whether
 * to record it. If so, it builds a trace with the elapsed time and posts it to one logger thread
 * shared by all instances, where the shared query logger decides whether to report it. An
 * operation that throws posts nothing. Transactions additionally record which thread began them.
 */
package app.db.trace;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.OperationCanceledException;
import android.os.SystemClock;

import app.sampling.ChatListener;
import com.app.data.util.ArrayUtils;
import app.ui.EventLogger;
import app.velrevo.CursorWrapper;
import com.app.db.trace.event.FullQueryTrace;
import com.app.db.trace.event.SqlTrace;
import com.app.db.trace.event.StatementTrace;

public class TracingDatabase extends DatabaseWrapper {

    /**
     * The process-wide holder, the same object as LoggerHolder.instance once the constructor has
     * run.
     */
    public final LoggerHolder loggerHolder;
    // Decides which operations get traced
    public final ChatListener sampler = new ChatListener(1, 1000, 0, true);

    /**
     * Sentinel for "no transaction thread"; Java thread ids are positive, so -1 cannot collide.
     */
    private final static long T_UNKNOWN = -1L;

    public final Handler logHandler;

    /**
     * Volatile so other threads see the latest value; beginTransaction writes the caller's thread
     * id and endTransaction resets it to T_UNKNOWN.
     */
    public volatile long transactionThreadId = T_UNKNOWN;

    public TracingDatabase(SQLiteDatabase database) {
        super(database);
        // Double-checked locking on the volatile static creates the holder once across all
        // instances. The second check inside the lock stops two racing constructors from each
        // creating one.
        if (LoggerHolder.instance == null) {
            synchronized (LoggerHolder.class) {
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = new LoggerHolder(EventLogger.getInstance());
                }
            }
        }
        loggerHolder = LoggerHolder.instance;
        // All instances share one logging thread; its messages are handled in order there.
        logHandler = getSharedLogHandler();
    }

    private static Handler sharedLogHandler;

    /**
     * Synchronized so concurrent constructors start only one HandlerThread. The thread is created
     * lazily and never stopped by this class. Messages are handled one at a time, in posting
     * order, on that thread.
     */
    private static synchronized Handler getSharedLogHandler() {
        if (sharedLogHandler == null) {
            final HandlerThread logThread = new HandlerThread("SQL Logger");
            logThread.start();
            sharedLogHandler = new Handler(logThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Runs on the logger thread, off the database caller's thread. It reads the
                    // holder at handling time, which is safe because every constructor sets the
                    // instance before it can post.
                    LoggerHolder.instance.queryLogger.logQuery((SqlTrace) msg.obj);
                }
            };
        }
        return sharedLogHandler;
    }

    /**
     * The empty override means no open check runs before any traced operation.
     */
    @Override
    public void checkOpen() {

    }
    @Override
    public void execSql(String sql, Object[] bindArgs) {
        // Timing starts before the hook and the database call, so the duration covers both.
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        database.execSQL(sql, bindArgs);

        if (sampler.shouldSample()) {
            final SqlTrace trace;
            // Arguments are kept only when the array's runtime type is String[]; any other
            // Object[] is recorded as an empty array. The row value is -1 because execSQL returns
            // no count.
            if (bindArgs instanceof String[]) {
                trace = ArrayUtils.createTrace(sql,
                        (String[]) bindArgs, -1, SystemClock.uptimeMillis() - t0);
            } else {
                long dt = SystemClock.uptimeMillis() - t0;
                String[] stringArgs = new String[0];
                trace = ArrayUtils.createTrace(sql, stringArgs, -1, dt);
            }
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        long result = database.insert(table, nullColumnHack, values);
        if (sampler.shouldSample()) {
            // The trace is read later on the logger thread, so it gets a snapshot; otherwise a
            // caller reusing the same ContentValues could change what gets logged. The row id
            // result is passed in place of a row count.
            ContentValues valuesCopy = values == null ? null : new ContentValues(values);
            SqlTrace trace = ArrayUtils.createTrace(table, valuesCopy, null, null,
                    2, result, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return result;
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        long result = database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        if (sampler.shouldSample()) {
            // Same snapshot-and-post sequence as insert, with the same operation code; the
            // conflict algorithm is not recorded.
            ContentValues valuesCopy = values == null ? null : new ContentValues(values);
            SqlTrace trace = ArrayUtils.createTrace(table, valuesCopy, null, null,
                    2, result, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return result;
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        long result = database.insertOrThrow(table, nullColumnHack, values);
        if (sampler.shouldSample()) {
            // Failures throw out of the database call, so only successful inserts are traced here.
            ContentValues valuesCopy = values == null ? null : new ContentValues(values);
            SqlTrace trace = ArrayUtils.createTrace(table, valuesCopy, null, null,
                    2, result, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return result;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (sampler.shouldSample()) {
            // The row count is taken before the duration is measured, so the logged time includes
            // counting the rows.
            int rows = cursor.getCount();
            SqlTrace trace = ArrayUtils.createTrace(
                    sql, selectionArgs, rows, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return cursor;
    }

    @Override
    public Cursor rawQueryCancellable(String query, String[] selectionArgs, androidx.core.os.CancellationSignal cp) {
        long t0 = SystemClock.uptimeMillis();
        Cursor cursor;
        // Before API 16 this goes through the base method, which calls this class's rawQuery, so
        // that call may post a trace of its own besides the one below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            cursor = super.rawQueryCancellable(query, selectionArgs, cp);
        } else {
            checkOpen();
            try {
                // The androidx signal is unwrapped to the platform one, or null when none is
                // given. A platform cancellation is rethrown as the androidx type, and nothing is
                // traced for it.
                cursor = new CursorWrapper(
                        database.rawQuery(query, selectionArgs, (CancellationSignal) (cp != null ? cp.getCancellationSignalObject() : null)));
            } catch (Exception e) {
                if (e instanceof OperationCanceledException) {
                    throw new androidx.core.os.OperationCanceledException();
                }
                throw e;
            }
        }
        if (sampler.shouldSample()) {
            int rows = cursor.getCount();
            SqlTrace trace = ArrayUtils.createTrace(
                    query, selectionArgs, rows, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return cursor;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        Cursor cursor =
                database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        if (sampler.shouldSample()) {
            int rows = cursor.getCount();
            // Keeps the builder's separate parts rather than assembled SQL, so the text can be
            // built later on the logger thread.
            FullQueryTrace trace = new FullQueryTrace(table,
                    columns, selection, selectionArgs, groupBy, having, orderBy,
                    rows, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }

        return cursor;
    }

    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        Cursor cursor = database.query(table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
        if (sampler.shouldSample()) {
            int rows = cursor.getCount();
            FullQueryTrace trace = new FullQueryTrace(table,
                    columns, selection, selectionArgs, groupBy, having, orderBy,
                    rows, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return cursor;
    }

    @Override
    public SQLiteStatement compileStatement(String sql) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        // Only compiling is timed; running the returned statement later is not traced.
        SQLiteStatement statement = database.compileStatement(sql);
        if (sampler.shouldSample()) {
            long dt = SystemClock.uptimeMillis() - t0;
            StatementTrace trace = new StatementTrace(sql, dt);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return statement;
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        int rows = database.update(table, values, whereClause, whereArgs);
        if (sampler.shouldSample()) {
            // Snapshot of the new values for the same reason as in insert; the where clause and
            // its arguments travel with it.
            ContentValues valuesCopy = values == null ? null : new ContentValues(values);
            SqlTrace trace = ArrayUtils.createTrace(table, valuesCopy, whereClause, whereArgs,
                    3, rows, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return rows;
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        int rows = database.delete(table, whereClause, whereArgs);
        if (sampler.shouldSample()) {
            // Delete has no values, so null takes their place.
            SqlTrace trace = ArrayUtils.createTrace(table, null, whereClause, whereArgs,
                    4, rows, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return rows;
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues values) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        long result = database.replace(table, nullColumnHack, values);
        if (sampler.shouldSample()) {
            ContentValues valuesCopy = values == null ? null : new ContentValues(values);
            // replace and replaceOrThrow share an operation code that differs from insert's, while
            // the trace layout stays the same.
            SqlTrace trace = ArrayUtils.createTrace(table, valuesCopy, null, null,
                    5, result, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return result;
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        long result = database.replaceOrThrow(table, nullColumnHack, values);
        if (sampler.shouldSample()) {
            ContentValues valuesCopy = values == null ? null : new ContentValues(values);
            SqlTrace trace = ArrayUtils.createTrace(table, valuesCopy, null, null,
                    5, result, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
        return result;
    }




    @Override
    public void beginTransaction() {
        database.beginTransaction();
        // Recorded only after beginTransaction returns, so a failing begin leaves the previous
        // value unchanged.
        transactionThreadId = Thread.currentThread().getId();
    }

    @Override
    public void execSql(String sql) {
        long t0 = SystemClock.uptimeMillis();
        checkOpen();
        database.execSQL(sql);
        if (sampler.shouldSample()) {
            // Passes null arguments, whereas the two-argument overload always passes an array.
            SqlTrace trace = ArrayUtils.createTrace(
                    sql, null, -1, SystemClock.uptimeMillis() - t0);
            Message msg = logHandler.obtainMessage();
            msg.obj = trace;
            msg.sendToTarget();
        }
    }


    @Override
    public void endTransaction() {
        // Reset before the database call, so the field is already cleared even if endTransaction
        // throws.
        transactionThreadId = T_UNKNOWN;
        database.endTransaction();
    }

}
