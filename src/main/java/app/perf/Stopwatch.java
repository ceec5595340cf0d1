package app.perf;

import android.os.SystemClock;

/**
 * Adds up the time between each start and the stop after it, in milliseconds of elapsed
 * realtime. A start while running and a stop while stopped change nothing.
 */
public class Stopwatch {
    public long elapsed;
    public boolean running;
    public long startedAt;

    public void start() {
        if (!this.running) {
            this.startedAt = SystemClock.elapsedRealtime();
            this.running = true;
        }
    }

    public void stop() {
        if (this.running) {
            this.elapsed += SystemClock.elapsedRealtime() - this.startedAt;
            this.running = false;
        }
    }
}
