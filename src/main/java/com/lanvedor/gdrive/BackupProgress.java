package com.lanvedor.gdrive;

import app.gdrive.listeners.DownloadCallback;

/**
 * The progress of one backup: the bytes uploaded in all, and of them the media bytes, told to the
 * run's callback in whole percents.
 */
public class BackupProgress {
    public final DownloadCallback callback;
    public final long total;
    public long done;
    public long mediaDone;
    public int percent = -1;

    public BackupProgress(DownloadCallback callback, long total) {
        this.callback = callback;
        this.total = total;
    }

    public static void onProgressUpdate(BackupProgress progress, boolean media, long bytes) {
        int percent;
        synchronized (progress) {
            progress.done += bytes;
            if (media) {
                progress.mediaDone += bytes;
            }
            percent = progress.total == 0 ? 100 : (int) (progress.done * 100 / progress.total);
            if (percent == progress.percent) {
                return;
            }
            progress.percent = percent;
        }
        progress.callback.onProgress(percent);
    }
}
