package app.media.stats;

/**
 * The downloads of one bucket: the sum of their transfer rates (kilobytes a second, truncated)
 * and how many of them succeeded.
 */
public class DownloadStats {
    public long total;
    public long successCount;
}
