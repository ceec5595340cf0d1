/*
 * Hides the restore file size message on the restore screen, and does nothing once the activity is
 * destroyed.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.R;
import com.lanvedor.gdrive.RestoreFromBackupActivity;

import app.util.Preconditions;

public final class HideViewRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;

    public HideViewRunnable(RestoreFromBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity activity = this.activity;
        if (!ActivityUtils.isDestroyed(activity)) {
            View view = activity.findViewById(R.id.restore_file_size_msg);
            // The view must exist in the activity's current layout; GONE also frees the space it
            // took up.
            Preconditions.checkNotNull(view);
            view.setVisibility(View.GONE);
        }
    }
}
