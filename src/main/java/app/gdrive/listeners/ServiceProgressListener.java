/*
 * Progress listener that forwards each byte count, with a flag fixed at construction, to
 * BackupProgress.onProgressUpdate for the held progress object; ByteCounterListener only sums the
 * counts instead.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.BackupProgress;

public final class ServiceProgressListener implements EndpointSet {
    private final boolean flag;
    private final BackupProgress service;

    public ServiceProgressListener(BackupProgress googleDriveService3, boolean flag) {
        this.service = googleDriveService3;
        this.flag = flag;
    }

    @Override
    public final void onProgress(long bytes) {
        BackupProgress.onProgressUpdate(this.service, this.flag, bytes);
    }
}
