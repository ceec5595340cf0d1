/*
 * Delegates preference changes to the static
 * SettingsJidNotificationActivity.handlePreferenceChange with the held activity; its result is
 * returned as is, and Android stores the new value only when that result is true.
 */
package app.ui;

import android.preference.Preference;

import com.lanvedor.SettingsJidNotificationActivity;

public final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsJidNotificationActivity activity;

    public SettingsPreferenceChangeListener(SettingsJidNotificationActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsJidNotificationActivity.handlePreferenceChange(this.activity, preference, obj);
    }
}
