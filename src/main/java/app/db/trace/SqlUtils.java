/*
 * Static string helpers that turn SQLite calls into readable SQL text. They pull a table name from
 * raw SQL, build INSERT and UPDATE text from ContentValues with the columns sorted, and fill '?'
 * placeholders with quoted argument values. All of them only build text; none of them runs a
 * statement.
 */
package app.db.trace;

import android.content.ContentValues;
import android.text.TextUtils;

import app.util.LogUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlUtils {

    /**
     * Matches a literal '?' (escaped because '?' is a regex quantifier) and is used to find the
     * next unfilled placeholder.
     */
    public static final Pattern placeholder = Pattern.compile("\\?");

    /**
     * Lower-cases the SQL first, so the result is lower-case, e.g. "SELECT * FROM Users WHERE
     * id=1" gives "users". Statements that don't start with select, delete, insert or update
     * return null, and a null sql throws.
     */
    public static String extractTableName(String sql) {
        sql = sql.toLowerCase(Locale.ROOT);

        if (sql.startsWith("select") || sql.startsWith("delete")) {
            return substringBetween(sql, " from ", " ");
        }
        if (sql.startsWith("insert")) {
            return substringBetween(sql, " into ", " ");
        }
        if (sql.startsWith("update")) {
            return substringBetween(sql, "update ", " ");
        }
        return null;
    }

    /**
     * Columns are sorted so the text is stable. For values {b=2, a=1}, conflict "" and includeArgs
     * true the result is "INSERT INTO t(a, b) VALUES (1, 2)". With includeArgs false each value
     * becomes "?". Empty or null values give "INSERT INTO t()". The conflict text is appended
     * directly after INSERT, so it needs its own leading space.
     */
    public static String buildInsertSql(String table, ContentValues values, String conflict, boolean includeArgs) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT");
        sql.append(conflict);
        sql.append(" INTO ");
        sql.append(table);
        sql.append('(');
        final int size = (values != null && values.size() > 0) ? values.size() : 0;
        if (size > 0) {
            Object[] bindArgs = new Object[size];
            int i = 0;

            // Column names in sorted order
            TreeSet<String> keys = new TreeSet<>(values.keySet());
            Iterator<String> ki = keys.iterator();
            while (ki.hasNext()) {
                String key = ki.next();
                sql.append(i > 0 ? ", " : "");
                sql.append(key);
                bindArgs[i++] = includeArgs ? values.get(key) : "?";
            }
            sql.append(')');
            sql.append(" VALUES (");
            for (i = 0; i < size; i++) {
                sql.append((i > 0) ? LogUtil.newBuilder(", ").append(bindArgs[i]).toString() : bindArgs[i]);
            }
        }
        sql.append(')');
        return sql.toString();
    }

    /**
     * Column values are always written inline whatever includeArgs says; the flag only controls
     * whether WHERE placeholders are filled. For example, {name=x} with "id=?" and ["5"] gives
     * "UPDATE t SET name=x WHERE id=5". A null values map throws.
     */
    public static String buildUpdateSql(String table, ContentValues values,
                                        String whereClause, String[] whereArgs, boolean includeArgs) {
        StringBuilder sql = LogUtil.newBuilder("UPDATE ", table, " SET ");

        // Column names in sorted order
        TreeSet<String> keys = new TreeSet<>(values.keySet());
        Iterator<String> ki = keys.iterator();

        {
            int i= 0;
            while (ki.hasNext()) {
                String key = ki.next();
                sql.append(i > 0 ? ", " : "").append(key).append("=");
                sql.append(values.get(key));
                i++;
            }
        }
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(" WHERE ").append(includeArgs ? bindArgs(whereClause, whereArgs) : whereClause);
        }
        return sql.toString();
    }

    /**
     * Returns the text after the first start up to the next end, e.g. ("select * from users
     * where", " from ", " ") gives "users". It returns null if start is absent and the rest of the
     * string if end is absent.
     */
    public static String substringBetween(String sql, String start, String end) {
        int iStart = sql.indexOf(start);
        if (iStart == -1) {
            return null;
        } else {
            iStart += start.length();
        }
        int iEnd = sql.indexOf(end, iStart);
        if (iEnd == -1) {
            return sql.substring(iStart);
        }
        return sql.substring(iStart, iEnd);
    }

    /**
     * Each argument replaces the first remaining '?'. Numbers stay bare, other text is
     * single-quoted and null becomes NULL, so "a=? AND b=?" with ["7", "ab"] gives "a=7 AND
     * b='ab'". Surplus arguments change nothing, and missing ones leave '?' in place.
     * quoteReplacement keeps '$' and '\' in arguments literal.
     */
    public static String bindArgs(String sql, String[] args) {
        if (TextUtils.isEmpty(sql)) {
            return "";
        }
        if (args == null) {
            return sql;
        }
        for (String arg : args) {
            if (arg == null) {
                arg = "NULL";
            } else {
                boolean isNumber;
                try {
                    // A dot selects double parsing, so "1.5" counts as a number; any parse failure
                    // means the value is quoted.
                    if (arg.contains(".")) {
                        Double.parseDouble(arg);
                    } else {
                        Long.parseLong(arg);
                    }
                    isNumber = true;
                } catch (Exception e) {
                    isNumber = false;
                }
                if (!isNumber) {
                    arg = LogUtil.concat("'", arg, "'");
                }
            }
            Matcher matcher = placeholder.matcher(sql);
            sql = matcher.replaceFirst(Matcher.quoteReplacement(arg));
        }
        return sql;
    }

    /**
     * Appends {@code arg} followed by {@code part} only when {@code part} is not null or empty.
     */
    public static void appendIfNotEmpty(StringBuilder sb, String arg, String part) {
        if (!TextUtils.isEmpty(part)) {
            sb.append(arg).append(part);
        }
    }
}
