package app.ui.Fa.b;

import android.content.Context;

import com.lanvedor.util.Log;

import d.g.t.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Writes a report of each uncaught exception (the stack trace and the threads alive) to the
 * crash directory, then hands the exception on to the handler that was installed before.
 */
public class CrashHandler {
    private static volatile CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void handleUncaughtException(Thread.UncaughtExceptionHandler previous, List<String> threadNames, Thread thread, Throwable th) {
        try {
            Log.e("crash on thread " + thread.getName(), th);
            writeReport(threadNames, thread, th);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, th);
            }
        }
    }

    /** A non-fatal problem worth reporting: appended to the soft-error file. */
    public void reportSoftError(String tag, String message) {
        File dir = getCrashDir();
        if (dir == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "soft_errors.txt"), true))) {
            out.println(System.currentTimeMillis() + " " + tag + ": " + message);
        } catch (IOException e) {
            Log.e("crashhandler/soft-error write failed", e);
        }
    }

    private void writeReport(List<String> threadNames, Thread thread, Throwable th) {
        File dir = getCrashDir();
        if (dir == null) {
            return;
        }
        File report = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(report))) {
            out.println("thread: " + thread.getName());
            th.printStackTrace(out);
            out.println("threads: " + threadNames);
        } catch (IOException e) {
            Log.e("crashhandler/report write failed", e);
        }
    }

    public static File getCrashDir() {
        Context context = AppContext.INSTANCE.context;
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        return dir;
    }
}
