/*
 * Forwards every click, with the clicked view, to SettingsGoogleDrive's static onViewClick for the
 * held settings screen.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.SettingsGoogleDrive;

public final class SettingsViewClickListener implements View.OnClickListener {

    private final SettingsGoogleDrive settings;

    public SettingsViewClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        SettingsGoogleDrive.onViewClick(this.settings, view);
    }
}
