package app.ui.Fa.b;

import android.content.Context;
import android.content.SharedPreferences;

import d.g.t.AppContext;

/** Counts the crashes and keeps the last one's summary in preferences for the next report. */
public class ErrorReporter {
    public static final String PREFS_NAME = "error_reporter";
    private static volatile ErrorReporter instance;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void record(Throwable th) {
        Context context = AppContext.INSTANCE.context;
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("crash_count", prefs.getInt("crash_count", 0) + 1)
                .putString("last_crash", th.getClass().getName() + ": " + th.getMessage())
                .commit();
    }
}
