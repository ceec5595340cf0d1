/*
 * Captures a job, file, storage target and mode so that DownloadJob.runDownload can be run later
 * by anything that accepts a Runnable; the values are fixed at construction.
 */
package app.media.download;

import app.storage.StorageTarget;

import java.io.File;

public final class DownloadRunnable implements Runnable {
    private final DownloadJob owner;
    private final File file;
    private final StorageTarget target;
    private final int mode;

    public DownloadRunnable(DownloadJob owner, File file, StorageTarget target, int mode) {
        this.owner = owner;
        this.file = file;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        DownloadJob.runDownload(this.owner, this.file, this.target, this.mode);
    }
}
