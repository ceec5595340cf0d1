package app.media.download;

import app.transfer.MediaDownloader;

/**
 * Hands the downloader's progress to its task.
 */
public final class DownloadCallback implements MediaDownloader.Callback {
    private final MediaFileDownloadTask task;

    public DownloadCallback(MediaFileDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onBytesTransferred(long bytes) {
        this.task.onBytesTransferred(bytes);
    }
}
