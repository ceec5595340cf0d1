/*
 * Any click makes the held settings screen update its backup state through updateBackupState; the
 * clicked view is not used.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.SettingsGoogleDrive;

public final class UpdateBackupStateClickListener implements View.OnClickListener {

    private final SettingsGoogleDrive settings;

    public UpdateBackupStateClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        this.settings.updateBackupState();
    }
}
