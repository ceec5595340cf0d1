/*
 * When the dialog is cancelled, hands the settings screen and the cancelled dialog to
 * SettingsGoogleDrive's static onDialogCancel, which does the actual cancel handling.
 */
package app.gdrive.listeners;

import android.content.DialogInterface;

import com.lanvedor.gdrive.SettingsGoogleDrive;

public final class SettingsCancelListener implements DialogInterface.OnCancelListener {

    private final SettingsGoogleDrive settings;

    public SettingsCancelListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SettingsGoogleDrive.onDialogCancel(this.settings, dialogInterface);
    }
}
