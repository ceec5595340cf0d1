/*
 * Runnable that calls the restore activity's static resetRestore helper, so the reset can be
 * posted and run later for that activity.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class ResetRestoreRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;

    public ResetRestoreRunnable(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity.resetRestore(this.activity);
    }
}
