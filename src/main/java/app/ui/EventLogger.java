package app.ui;

import android.app.Activity;

import app.ui.Fa.b.CrashHandler;

import com.lanvedor.util.Log;

/** Logs app events and reports soft errors (problems that don't crash the app) to the crash handler. */
public class EventLogger {
    public static volatile CrashHandler crashHandler;
    private static volatile EventLogger instance;

    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger();
                }
            }
        }
        return instance;
    }

    public void log(String tag, String message) {
        Log.w("eventlogger/" + tag + " " + message);
        CrashHandler handler = crashHandler;
        if (handler != null) {
            handler.reportSoftError(tag, message);
        }
    }

    public static void logEvent(Activity activity, int eventId) {
        Log.i("eventlogger/event " + eventId + " in " + activity.getClass().getSimpleName());
    }
}
