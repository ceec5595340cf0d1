/*
 * Any click, on whichever view, makes the held settings screen show its account dialog; the
 * clicked view itself is never used.
 */
package app.gdrive.listeners;

import android.view.View;

import com.lanvedor.gdrive.SettingsGoogleDrive;

public final class AccountDialogClickListener implements View.OnClickListener {

    private final SettingsGoogleDrive settings;

    public AccountDialogClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        this.settings.showAccountDialog();
    }
}
