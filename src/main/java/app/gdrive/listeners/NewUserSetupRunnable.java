/*
 * Runnable that calls the setup activity's static onNewUserSetupDone for the held activity, so
 * that completion step can be posted or scheduled.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveNewUserSetupActivity;

public final class NewUserSetupRunnable implements Runnable {
    private final GoogleDriveNewUserSetupActivity activity;

    public NewUserSetupRunnable(GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity) {
        this.activity = googleDriveNewUserSetupActivity;
    }

    @Override
    public final void run() {
        GoogleDriveNewUserSetupActivity.onNewUserSetupDone(this.activity);
    }
}
