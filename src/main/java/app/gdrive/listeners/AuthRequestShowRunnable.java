/*
 * Adds the given auth request dialog to the settings screen under the tag
 * AuthRequestDismissRunnable later searches for, unless the activity is already destroyed.
 */
package app.gdrive.listeners;

import androidx.fragment.app.FragmentTransaction;

import com.lanvedor.gdrive.SettingsGoogleDrive;

public final class AuthRequestShowRunnable implements Runnable {
    private final SettingsGoogleDrive.AuthRequestDialogFragment dialog;

    private final SettingsGoogleDrive settings;

    public AuthRequestShowRunnable(SettingsGoogleDrive settings, SettingsGoogleDrive.AuthRequestDialogFragment dialogFragment) {
        this.settings = settings;
        this.dialog = dialogFragment;
    }

    @Override
    public final void run() {
        SettingsGoogleDrive settings = this.settings;
        SettingsGoogleDrive.AuthRequestDialogFragment dialog = this.dialog;
        if (!ActivityUtils.isDestroyed(settings)) {
            // A plain commit is used here, while the dismiss side tolerates state loss, so this
            // add is subject to the stricter commit rules.
            FragmentTransaction transaction = settings.getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "auth_request_dialog");
            transaction.commit();
        }
    }
}
