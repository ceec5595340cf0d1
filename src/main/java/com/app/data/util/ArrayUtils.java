package com.app.data.util;

import android.content.ContentValues;

import com.app.db.trace.event.QueryTrace;
import com.app.db.trace.event.WriteTrace;

/** Makes the traces of timed database operations. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A statement run as SQL text; rows is -1 when the statement reads none. */
    public static QueryTrace createTrace(String sql, String[] args, int rows, long duration) {
        return new QueryTrace(sql, args, rows, duration);
    }

    /** A write on table: op 2 insert, 3 update, 4 delete, 5 replace; result is the row id or the rows changed. */
    public static WriteTrace createTrace(String table, ContentValues values, String whereClause, String[] whereArgs, int op, long result, long duration) {
        return new WriteTrace(table, values, whereClause, whereArgs, op, result, duration);
    }
}
