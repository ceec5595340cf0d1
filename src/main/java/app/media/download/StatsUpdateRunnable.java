/*
 * Folds one finished download into the stats store: the job's current transfer rate is added to
 * the total of the entry keyed by period, bucket, auto-download flags, media category, retry state
 * and connection type, and a success is counted. The get, update and put run under the stats
 * manager's lock so that concurrent updates to one entry do not overwrite each other.
 */
package app.media.download;

import app.media.MediaCategory;
import app.media.stats.DownloadStats;
import app.media.stats.DownloadStatsManager;

public final class StatsUpdateRunnable implements Runnable {
    private final DownloadJob owner;
    private final MediaDownloadResult result;

    public StatsUpdateRunnable(DownloadJob owner, MediaDownloadResult mediaDownloadResult) {
        this.owner = owner;
        this.result = mediaDownloadResult;
    }

    @Override
    public final void run() {
        DownloadJob job = this.owner;
        MediaDownloadResult result = this.result;
        DownloadStatsManager statsManager = job.statsManager;
        double rate = job.transferRate.current();
        int flags = job.downloadInfo.autoDownloadFlags;
        MediaCategory category = MediaCategory.fromType(job.mediaType);
        boolean success = result.isSuccess();
        boolean retried = job.retries != 0;
        int connectionType = job.connectionType;
        synchronized (statsManager) {
            long period = statsManager.currentPeriod();
            int bucket = statsManager.currentBucket();
            DownloadStats stats = statsManager.store.get(period, flags, bucket, category, retried, connectionType);
            long total = stats.total;
            double totalValue = (double) total;
            Double.isNaN(totalValue);
            // The sum is truncated, so a total of 100 plus a rate of 2.7 stores 102.
            stats.total = (long) (totalValue + rate);
            if (success) {
                stats.successCount++;
            }
            statsManager.store.put(period, flags, bucket, category, retried, connectionType, stats);
        }
    }
}
