/*
 * Logs, then opens a restore dialog on the restore screen for any click; the clicked view is not
 * used.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.RestoreFromBackupActivity;
import com.lanvedor.util.Log;

public final class SkipRestoreDialogClickListener implements View.OnClickListener {
    private final RestoreFromBackupActivity activity;

    public SkipRestoreDialogClickListener(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RestoreFromBackupActivity activity = this.activity;
        Log.i("gdrive-activity/show-skip-gdrive-restore-dialog");
        // Passes 11, where RestoreSkipDialogClickListener passes 10; the log entry is written
        // before the dialog is requested.
        activity.showRestoreDialog(11);
    }
}
