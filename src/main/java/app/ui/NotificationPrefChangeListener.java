/*
 * Passes each preference change, with the bound activity, to
 * SettingsJidNotificationActivity.onNotificationPreferenceChange; the boolean it returns decides
 * whether the new value is stored.
 */
package app.ui;

import android.preference.Preference;

import com.lanvedor.SettingsJidNotificationActivity;

// 通知设置变更监听器
public final class NotificationPrefChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsJidNotificationActivity activity;

    public NotificationPrefChangeListener(SettingsJidNotificationActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return SettingsJidNotificationActivity.onNotificationPreferenceChange(this.activity, preference, newValue);
    }
}
