/*
 * Runnable that calls the restore activity's static cancelRestore helper, so the cancel can be
 * posted or scheduled to run later.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class CancelRestoreRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;

    public CancelRestoreRunnable(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity.cancelRestore(this.activity);
    }
}
