package app.util;

import android.os.SystemClock;

/** Measures the time since it was made. */
public class ElapsedTimer {
    public final long start = SystemClock.elapsedRealtime();

    /** Milliseconds since this timer was made. */
    public long elapsed() {
        return SystemClock.elapsedRealtime() - this.start;
    }
}
