package com.app.db.trace.event;

import app.db.trace.SqlUtils;

/**
 * A statement run as SQL text with its arguments.
 */
public class QueryTrace extends SqlTrace {
    public final String sql;
    public final String[] args;

    public QueryTrace(String sql, String[] args, int rows, long duration) {
        super(rows, duration);
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getQuery(boolean includeArgs) {
        return includeArgs ? SqlUtils.bindArgs(this.sql, this.args) : this.sql;
    }
}
