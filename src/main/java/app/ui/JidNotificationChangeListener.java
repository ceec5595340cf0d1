/*
 * Preference change listener that delegates to the static
 * SettingsJidNotificationActivity.handlePreferenceChange. Under the Preference contract, the
 * returned boolean decides whether the new value is stored.
 */
package app.ui;

import android.preference.Preference;

import com.lanvedor.SettingsJidNotificationActivity;

public final class JidNotificationChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsJidNotificationActivity activity;

    public JidNotificationChangeListener(SettingsJidNotificationActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return SettingsJidNotificationActivity.handlePreferenceChange(this.activity, preference, newValue);
    }
}
