package app.media.stats;

import app.media.MediaCategory;
import app.time.Clock;

import java.util.HashMap;
import java.util.Map;

/**
 * Media download statistics by day and hour of the day, kept per auto-download setting, kind of
 * media, first try or retried, and network type. Callers read, change and put back a bucket while
 * holding this manager's lock.
 */
public class DownloadStatsManager {
    public static final long DAY = 24L * 60 * 60 * 1000;
    public static final long HOUR = 60L * 60 * 1000;

    public static volatile DownloadStatsManager instance;

    public final Clock clock;
    public final Store store = new Store();

    public DownloadStatsManager(Clock clock) {
        this.clock = clock;
    }

    public static DownloadStatsManager getInstance() {
        if (instance == null) {
            synchronized (DownloadStatsManager.class) {
                if (instance == null) {
                    instance = new DownloadStatsManager(Clock.getInstance());
                }
            }
        }
        return instance;
    }

    /** The day now is in, counted from the epoch. */
    public long currentPeriod() {
        return this.clock.now() / DAY;
    }

    /** The hour of the day now is in (UTC), 0 to 23. */
    public int currentBucket() {
        return (int) ((this.clock.now() % DAY) / HOUR);
    }

    public static class Store {
        public final Map<String, DownloadStats> buckets = new HashMap<>();

        /** The stored bucket, or a new empty one that is stored once it is put. */
        public DownloadStats get(long period, int flags, int bucket, MediaCategory category, boolean retried, int connectionType) {
            DownloadStats stats = this.buckets.get(key(period, flags, bucket, category, retried, connectionType));
            return stats != null ? stats : new DownloadStats();
        }

        public void put(long period, int flags, int bucket, MediaCategory category, boolean retried, int connectionType, DownloadStats stats) {
            this.buckets.put(key(period, flags, bucket, category, retried, connectionType), stats);
        }

        public static String key(long period, int flags, int bucket, MediaCategory category, boolean retried, int connectionType) {
            return period + "/" + flags + "/" + bucket + "/" + category + "/" + retried + "/" + connectionType;
        }
    }
}
