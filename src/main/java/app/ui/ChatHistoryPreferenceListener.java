/*
 * Preference click listener that asks SettingsChatHistory to show dialog 4, then returns true so
 * the click counts as consumed.
 */
package app.ui;

import android.preference.Preference;

import com.lanvedor.SettingsChatHistory;

public final class ChatHistoryPreferenceListener implements Preference.OnPreferenceClickListener {
    private final SettingsChatHistory activity;

    public ChatHistoryPreferenceListener(SettingsChatHistory activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.showDialog(4);
        return true;
    }
}
