/*
 * Any click finishes the settings flow through the held screen; SettingsAccountClickListener makes
 * the same call when no account is chosen.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.SettingsGoogleDrive;

public final class FinishSettingsClickListener implements View.OnClickListener {

    private final SettingsGoogleDrive settings;

    public FinishSettingsClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        this.settings.finishSettings();
    }
}
