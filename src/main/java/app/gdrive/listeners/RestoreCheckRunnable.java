/*
 * Verifies the backup with the given file id and starts the restore only when that check succeeds.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreCheckRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;
    private final String fileId;

    public RestoreCheckRunnable(RestoreFromBackupActivity activity, String fileId) {
        this.activity = activity;
        this.fileId = fileId;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity activity = this.activity;
        // The literal 1 is passed to verifyBackup unchanged; a failed check leaves the restore
        // unstarted.
        if (activity.verifyBackup(this.fileId, 1)) {
            activity.startRestore();
        }
    }
}
