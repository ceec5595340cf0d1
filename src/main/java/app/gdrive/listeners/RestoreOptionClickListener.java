/*
 * Click listener that reports a fixed option number, with the clicked view, to the restore
 * activity's static onRestoreOption; because the option is final, each option needs its own
 * instance.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreOptionClickListener implements View.OnClickListener {
    private final RestoreFromBackupActivity activity;
    private final int option;

    public RestoreOptionClickListener(RestoreFromBackupActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        RestoreFromBackupActivity.onRestoreOption(this.activity, this.option, view);
    }
}
