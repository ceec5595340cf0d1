/*
 * Any click submits a SettingsDriveOpenRunnable for the settings screen to that screen's task
 * executor, instead of doing the work inside the click handler.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.SettingsGoogleDrive;

import app.util.AsyncTaskRunner;

public final class SettingsDriveOpenClickListener implements View.OnClickListener {

    private final SettingsGoogleDrive settings;

    public SettingsDriveOpenClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        ((AsyncTaskRunner) this.settings.taskExecutor).execute(new SettingsDriveOpenRunnable(this.settings));
    }
}
