package app.core;

import android.os.SystemClock;

/**
 * The clock media transfers time their steps by: milliseconds since the phone started, which
 * changes of the wall clock do not move.
 */
public class Timer {
    public static volatile Timer instance;

    public static Timer getInstance() {
        if (instance == null) {
            synchronized (Timer.class) {
                if (instance == null) {
                    instance = new Timer();
                }
            }
        }
        return instance;
    }

    public long elapsed() {
        return SystemClock.elapsedRealtime();
    }
}
