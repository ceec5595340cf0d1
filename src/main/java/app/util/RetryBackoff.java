package app.util;

/** Waits between retries that double each time, from the first delay up to the longest. */
public class RetryBackoff {
    public final long firstSeconds;
    public final long maxSeconds;
    public long nextSeconds;

    public RetryBackoff(long firstSeconds, long maxSeconds) {
        this.firstSeconds = firstSeconds;
        this.maxSeconds = maxSeconds;
        this.nextSeconds = firstSeconds;
    }

    /** 10 and 610 give 10, 20, 40, 80, 160, 320, then 610 for every later call. */
    public long nextDelaySeconds() {
        long delay = this.nextSeconds;
        this.nextSeconds = Math.min(delay * 2, this.maxSeconds);
        return delay;
    }

    public void reset() {
        this.nextSeconds = this.firstSeconds;
    }
}
