/*
 * Runnable that holds a file id, a size and a download callback, all fixed at construction, and
 * hands them to the restore activity's static startDownload when run. It does not check any of
 * them itself.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreDownloadRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;
    private final DownloadCallback callback;
    private final String fileId;
    private final long size;

    public RestoreDownloadRunnable(RestoreFromBackupActivity activity, String fileId, long size, DownloadCallback callback) {
        this.activity = activity;
        this.fileId = fileId;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity.startDownload(this.activity, this.fileId, this.size, this.callback);
    }
}
