/*
 * Sets the restore activity's progress tracker back to zero when run, so that reset can be posted
 * to run later.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreProgressRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;

    public RestoreProgressRunnable(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressTracker.setProgress(0);
    }
}
