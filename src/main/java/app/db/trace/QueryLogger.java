/*
 * Abstract sink that receives one SQL trace per logged operation.
 */
package app.db.trace;

import com.app.db.trace.event.SqlTrace;

public abstract class QueryLogger {
    public abstract void logQuery(SqlTrace trace);
}
