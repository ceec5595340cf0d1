/*
 * Reports SQL operations that ran longer than a limit chosen by thread, writing each report to the
 * local log and sending it as an analytics event. The main thread gets the tighter limit, and the
 * event name says which thread it was.
 */
package app.db.trace;

import app.ui.EventLogger;
import com.app.db.trace.event.SqlTrace;
import app.util.LogUtil;
import com.app.hash.QueryIdHash;

public class SluggishQueryLogger extends QueryLogger {
    private static final int MAIN_THREAD_THRESHOLD = 3000; // 3s on main thread
    private static final int WORKER_THREAD_THRESHOLD = 30000; // 30s on worker thread

    public final EventLogger analytics;

    public SluggishQueryLogger(EventLogger analytics) {
        this.analytics = analytics;
    }
    @Override
    public void logQuery(SqlTrace trace) {
        boolean onMainThread = trace.mainThread;
        // Only traces at or over the limit are reported: on the main thread a duration of 3000 is
        // logged and 2999 is dropped, while on a worker thread 29999 is still dropped.
        int threshold = onMainThread ? MAIN_THREAD_THRESHOLD : WORKER_THREAD_THRESHOLD;
        if (trace.duration < threshold) {
            return;
        }

        String sql = trace.getQuery(false);

        String message = LogUtil.newBuilder("Duration: ").append(trace.duration)
                .append(", QueryId: ").append(QueryIdHash.hash(sql))
                .append(", Query: ").append(sql)
                .toString();

        if (onMainThread) {
            LogUtil.logWith("SluggishSqlQueryLogger/Sluggish query on main thread: ", message);
            analytics.log("sluggish_query_on_main_thread", message);
        } else {
            LogUtil.logWith("SluggishSqlQueryLogger/Sluggish query on worker thread: ", message);
            analytics.log("sluggish_query_on_worker_thread", message);
        }
    }
}
