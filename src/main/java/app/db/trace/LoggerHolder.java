package app.db.trace;

import app.ui.EventLogger;

/**
 * Shared holder of the query logger, created lazily by {@link TracingDatabase}.
 */
public class LoggerHolder {

    /**
     * Created once, under the class lock, by the first TracingDatabase.
     */
    public static volatile LoggerHolder instance;

    public QueryLogger queryLogger;

    public LoggerHolder(EventLogger eventLogger) {
        this.queryLogger = new SluggishQueryLogger(eventLogger);
    }
}
