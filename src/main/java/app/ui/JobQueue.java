package app.ui;

/**
 * Limits for messages that the server decides: the largest media file, in megabytes, that goes
 * out over a network other than the unmetered one; whether template messages are shown; and the
 * largest encoded message relayed to a linked device, where 0 means no limit; the longest status
 * video.
 */
public class JobQueue {
    public static volatile JobQueue instance;

    public static int mediaSizeLimitMb = 16;
    public static boolean templatesEnabled = true;

    public long maxBytes;
    /** The longest video, in milliseconds, that goes out as a status. */
    public long maxTrimLimitMs = 30000;

    public static JobQueue getInstance() {
        if (instance == null) {
            synchronized (JobQueue.class) {
                if (instance == null) {
                    instance = new JobQueue();
                }
            }
        }
        return instance;
    }

    public long getMaxBytes() {
        return this.maxBytes;
    }

    public long getMaxTrimLimit() {
        return this.maxTrimLimitMs;
    }
}
