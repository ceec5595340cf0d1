/*
 * Runnable that calls the restore activity's static prepareRestore helper for the held activity,
 * so the preparation can be scheduled.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreActivityRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;

    public RestoreActivityRunnable(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity.prepareRestore(this.activity);
    }
}
