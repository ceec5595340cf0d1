package com.app.db.trace.event;

/**
 * The compiling of a statement.
 */
public class StatementTrace extends SqlTrace {
    public final String sql;

    public StatementTrace(String sql, long duration) {
        super(-1, duration);
        this.sql = sql;
    }

    @Override
    public String getQuery(boolean includeArgs) {
        return this.sql;
    }
}
