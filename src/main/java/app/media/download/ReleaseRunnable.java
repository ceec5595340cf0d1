/*
 * Calls the job tracker's release with the job's own key; StartRunnable starts that same key.
 */
package app.media.download;

public final class ReleaseRunnable implements Runnable {
    private final DownloadJob owner;

    public ReleaseRunnable(DownloadJob owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DownloadJob job = this.owner;
        job.tracker.release(job.key);
    }
}
