/*
 * Wraps an open SQLiteDatabase and forwards each call to it unchanged, so subclasses can override
 * single operations to add behaviour around them. Every data, query and version method first calls
 * checkOpen(), a hook that does nothing here. The transaction and state methods (begin, mark
 * successful, end, inTransaction, isOpen, isReadOnly, close) skip that hook. The one method with
 * its own logic is rawQueryCancellable, which bridges the androidx cancellation signal to the
 * platform one.
 */
package app.db.trace;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import app.velrevo.CursorWrapper;

public class DatabaseWrapper {

    /**
     * Public and final, so subclasses and callers reach the same connection directly, bypassing
     * checkOpen and any overrides.
     */
    public final SQLiteDatabase database;
    public DatabaseWrapper(SQLiteDatabase database) {
        super();
        this.database = database;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        checkOpen();
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        checkOpen();
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * Returns the new row id, or -1 when the platform insert fails; insertOrThrow reports the same
     * failure as an SQLException instead.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        checkOpen();
        return database.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        checkOpen();
        return database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        checkOpen();
        return database.rawQuery(sql, selectionArgs);
    }

    public Cursor rawQueryCancellable(String query, String[] selectionArgs, androidx.core.os.CancellationSignal cp) {
        // Platform cancellation signals only exist from API 16, so older devices get a single
        // pre-check: an already-cancelled signal throws before the query starts, while a later
        // cancel has no effect. The rawQuery call below is virtual, so a subclass override of
        // rawQuery runs on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (cp != null) {
                if (cp.isCanceled()) {
                    throw new androidx.core.os.OperationCanceledException();
                }
            }
            return rawQuery(query, selectionArgs);
        }
        checkOpen();
        try {
            return new CursorWrapper(database.rawQuery(query, selectionArgs, (CancellationSignal) (cp != null ? cp.getCancellationSignalObject() : null)));
        } catch (Exception e) {
            // Callers only see the androidx exception type, so a platform cancellation is rethrown
            // as the androidx one; any other exception passes through unchanged.
            if (e instanceof OperationCanceledException) {
                throw new androidx.core.os.OperationCanceledException();
            }
            throw e;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        checkOpen();
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        checkOpen();
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public SQLiteStatement compileStatement(String sql) {
        checkOpen();
        return database.compileStatement(sql);
    }

    /**
     * Subclasses override this to run a check before every wrapped data operation; the transaction
     * and state methods do not call it.
     */
    public void checkOpen() {
        // No-op hook called before database operations
    }

    public void execSql(String sql, Object[] bindArgs) {
        checkOpen();
        database.execSQL(sql, bindArgs);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        checkOpen();
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    /**
     * The SQLiteDatabase contract applies: changes since beginTransaction commit at endTransaction
     * only if setTransactionSuccessful was called in between.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void execSql(String sql) {
        checkOpen();
        database.execSQL(sql);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        checkOpen();
        return database.replace(table, nullColumnHack, values);
    }

    public void close() {
        database.close();
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        checkOpen();
        return database.replaceOrThrow(table, nullColumnHack, values);
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public int getVersion() {
        checkOpen();
        return database.getVersion();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }
}
