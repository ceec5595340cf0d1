package com.app.db.trace.event;

import android.os.Looper;

/**
 * One timed database operation, made on the thread that ran it. duration is in milliseconds;
 * rows is the rows read or changed, or the new row id of an insert, and -1 when unknown.
 */
public abstract class SqlTrace {
    public final boolean mainThread;
    public final int rows;
    public final long duration;

    public SqlTrace(int rows, long duration) {
        this.mainThread = Looper.myLooper() == Looper.getMainLooper();
        this.rows = rows;
        this.duration = duration;
    }

    /**
     * The SQL the operation ran; with includeArgs its arguments stand in place of the ?s.
     */
    public abstract String getQuery(boolean includeArgs);

    @Override
    public String toString() {
        return getQuery(false) + " rows=" + this.rows + " duration=" + this.duration;
    }
}
