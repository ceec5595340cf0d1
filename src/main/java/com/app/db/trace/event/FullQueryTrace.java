package com.app.db.trace.event;

import android.text.TextUtils;

import app.db.trace.SqlUtils;

/**
 * A query given by its parts; getQuery puts the SELECT together from them.
 */
public class FullQueryTrace extends SqlTrace {
    public final String table;
    public final String[] columns;
    public final String selection;
    public final String[] selectionArgs;
    public final String groupBy;
    public final String having;
    public final String orderBy;

    public FullQueryTrace(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, int rows, long duration) {
        super(rows, duration);
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
    }

    @Override
    public String getQuery(boolean includeArgs) {
        StringBuilder sb = new StringBuilder("SELECT ");
        sb.append(this.columns == null || this.columns.length == 0 ? "*" : TextUtils.join(", ", this.columns));
        sb.append(" FROM ").append(this.table);
        SqlUtils.appendIfNotEmpty(sb, " WHERE ", includeArgs ? SqlUtils.bindArgs(this.selection, this.selectionArgs) : this.selection);
        SqlUtils.appendIfNotEmpty(sb, " GROUP BY ", this.groupBy);
        SqlUtils.appendIfNotEmpty(sb, " HAVING ", this.having);
        SqlUtils.appendIfNotEmpty(sb, " ORDER BY ", this.orderBy);
        return sb.toString();
    }
}
