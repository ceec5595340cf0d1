/*
 * Runnable that starts a restore for one account by calling the restore activity's static
 * startRestoreForAccount. The account name is captured at construction, not read when the runnable
 * runs.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreAccountRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;
    private final String accountName;

    public RestoreAccountRunnable(RestoreFromBackupActivity activity, String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity.startRestoreForAccount(this.activity, this.accountName);
    }
}
