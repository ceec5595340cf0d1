/*
 * Logs, then opens a restore dialog on the restore screen for any click; the clicked view is not
 * used.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.RestoreFromBackupActivity;
import com.lanvedor.util.Log;

public final class RestoreSkipDialogClickListener implements View.OnClickListener {
    private final RestoreFromBackupActivity activity;

    public RestoreSkipDialogClickListener(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RestoreFromBackupActivity activity = this.activity;
        Log.i("gdrive-activity/show-local-restore-skip-dialog");
        // Passes 10, where SkipRestoreDialogClickListener passes 11; the log entry is written
        // before the dialog is requested.
        activity.showRestoreDialog(10);
    }
}
