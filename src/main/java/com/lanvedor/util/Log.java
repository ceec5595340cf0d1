package com.lanvedor.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat under one tag and, once {@link #start()} has run, to
 * the log file in the app's files directory.
 */
public final class Log {
    public static final String TAG = "Lanvedor";
    public static final String LOG_FILE_NAME = "lanvedor.log";

    public static File logFile;
    private static Writer writer;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private Log() {
    }

    /** Points the log at the app's files directory; nothing is written to it before start(). */
    public static synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "Logs");
        dir.mkdirs();
        logFile = new File(dir, LOG_FILE_NAME);
    }

    /** Opens the log file for appending. Lines logged before this go to logcat only. */
    public static synchronized void start() {
        if (writer != null || logFile == null) {
            return;
        }
        try {
            writer = new FileWriter(logFile, true);
        } catch (IOException e) {
            android.util.Log.e(TAG, "log/start cannot open " + logFile, e);
        }
    }

    public static void d(String message) {
        log(android.util.Log.DEBUG, "D", message, null);
    }

    public static void i(String message) {
        log(android.util.Log.INFO, "I", message, null);
    }

    public static void i(String message, Throwable th) {
        log(android.util.Log.INFO, "I", message, th);
    }

    public static void w(String message) {
        log(android.util.Log.WARN, "W", message, null);
    }

    public static void w(String message, Throwable th) {
        log(android.util.Log.WARN, "W", message, th);
    }

    public static void e(String message) {
        log(android.util.Log.ERROR, "E", message, null);
    }

    public static void e(Throwable th) {
        log(android.util.Log.ERROR, "E", String.valueOf(th.getMessage()), th);
    }

    public static void e(String message, Throwable th) {
        log(android.util.Log.ERROR, "E", message, th);
    }

    /** A failure that should never happen: logged at the highest level. */
    public static void severe(String message) {
        log(android.util.Log.ASSERT, "A", message, null);
    }

    private static void log(int priority, String level, String message, Throwable th) {
        String text = th == null ? message : message + "\n" + stackTrace(th);
        android.util.Log.println(priority, TAG, text);
        synchronized (Log.class) {
            if (writer == null) {
                return;
            }
            try {
                writer.write(TIME_FORMAT.format(new Date()) + " " + level + " [" + Thread.currentThread().getName() + "] " + text + "\n");
                writer.flush();
            } catch (IOException e) {
                android.util.Log.e(TAG, "log/write failed", e);
            }
        }
    }

    private static String stackTrace(Throwable th) {
        StringWriter out = new StringWriter();
        th.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
