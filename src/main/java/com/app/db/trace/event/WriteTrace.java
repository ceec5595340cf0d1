package com.app.db.trace.event;

import android.content.ContentValues;

import app.db.trace.SqlUtils;

/**
 * A write given by its parts: op 2 is an insert, 3 an update, 4 a delete and 5 a replace.
 */
public class WriteTrace extends SqlTrace {
    public final String table;
    public final ContentValues values;
    public final String whereClause;
    public final String[] whereArgs;
    public final int op;

    public WriteTrace(String table, ContentValues values, String whereClause, String[] whereArgs, int op, long result, long duration) {
        super((int) result, duration);
        this.table = table;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
        this.op = op;
    }

    @Override
    public String getQuery(boolean includeArgs) {
        switch (this.op) {
            case 3:
                return SqlUtils.buildUpdateSql(this.table, this.values, this.whereClause, this.whereArgs, includeArgs);
            case 4: {
                StringBuilder sb = new StringBuilder("DELETE FROM ").append(this.table);
                SqlUtils.appendIfNotEmpty(sb, " WHERE ", includeArgs ? SqlUtils.bindArgs(this.whereClause, this.whereArgs) : this.whereClause);
                return sb.toString();
            }
            case 5:
                return SqlUtils.buildInsertSql(this.table, this.values, " OR REPLACE", includeArgs);
            default:
                return SqlUtils.buildInsertSql(this.table, this.values, "", includeArgs);
        }
    }
}
