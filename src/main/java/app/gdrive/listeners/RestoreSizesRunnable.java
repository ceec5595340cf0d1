/*
 * Reads the total and media download sizes from the bundle and shows them on the restore screen.
 */
package app.gdrive.listeners;

import android.os.Bundle;

import com.lanvedor.gdrive.RestoreFromBackupActivity;

public final class RestoreSizesRunnable implements Runnable {
    private final RestoreFromBackupActivity activity;
    private final Bundle bundle;

    public RestoreSizesRunnable(RestoreFromBackupActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        RestoreFromBackupActivity activity = this.activity;
        Bundle bundle = this.bundle;
        // A missing key comes through as -1 rather than 0, so showSizes receives -1 for any size
        // the bundle lacks.
        activity.showSizes(bundle.getLong("total_download_size", -1), bundle.getLong("media_download_size", -1));
    }
}
