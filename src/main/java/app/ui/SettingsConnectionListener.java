package app.ui;

import com.lanvedor.Settings;

import app.locale.AppResources;

/**
 * The app's language changed: the settings screen is built anew once it shows again.
 */
public final class SettingsConnectionListener implements AppResources.ConnectionListener {
    private final Settings settings;

    public SettingsConnectionListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onLocaleChanged() {
        this.settings.restartOnResume = true;
    }
}
