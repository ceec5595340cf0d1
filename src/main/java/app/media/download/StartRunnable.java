/*
 * Calls the job tracker's start with the job's own key; ReleaseRunnable later releases it.
 */
package app.media.download;

public final class StartRunnable implements Runnable {
    private final DownloadJob owner;

    public StartRunnable(DownloadJob owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DownloadJob job = this.owner;
        job.tracker.start(job.key);
    }
}
