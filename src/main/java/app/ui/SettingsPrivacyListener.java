/*
 * Privacy value listener that forwards each changed name and value, together with the settings
 * screen, to the screen's static handler.
 */
package app.ui;

import com.lanvedor.SettingsPrivacy;

public final class SettingsPrivacyListener implements SettingsPrivacy.ValueListener {
    private final SettingsPrivacy settingsPrivacy;

    public SettingsPrivacyListener(SettingsPrivacy settingsPrivacy) {
        this.settingsPrivacy = settingsPrivacy;
    }

    @Override
    public final void onValueChanged(String name, String value) {
        SettingsPrivacy.handleValueChanged(settingsPrivacy, name, value);
    }
}
