/*
 * Forwards each click, with the clicked view, to the restore activity's static onRestoreView
 * helper, which decides what the click does.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreViewClickListener implements View.OnClickListener {
    private final RestoreFromBackupActivity activity;

    public RestoreViewClickListener(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RestoreFromBackupActivity.onRestoreView(this.activity, view);
    }
}
