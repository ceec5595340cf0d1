package com.lanvedor;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.locale.AppResources;
import app.ui.JidNotificationChangeListener;
import app.ui.NotificationPrefChangeListener;
import app.ui.SettingsPreferenceChangeListener;
import app.ui.jid.ContactJid;

/**
 * One chat's own notification settings (the chat's jid in the extra "jid"): whether the chat uses
 * them, and then its vibration and its light, kept in the app's settings under the chat's jid.
 * While the chat uses no settings of its own, its vibration and light can't be changed.
 */
public class SettingsJidNotificationActivity extends PreferenceActivity {
    public final AppResources appResources = AppResources.getInstance();
    public ContactJid jid;
    public CheckBoxPreference customPreference;
    public ListPreference vibratePreference;
    public ListPreference lightPreference;

    /** A chosen vibration or light: the row shows the chosen entry. */
    public static boolean handlePreferenceChange(SettingsJidNotificationActivity activity, Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        int index = listPreference.findIndexOfValue((String) newValue);
        listPreference.setSummary(index < 0 ? null : listPreference.getEntries()[index]);
        return true;
    }

    /** The chat's own settings turned on or off: its vibration and light follow. */
    public static boolean onNotificationPreferenceChange(SettingsJidNotificationActivity activity, Preference preference, Object newValue) {
        activity.setCustomEnabled((Boolean) newValue);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = ContactJid.fromString(getIntent().getStringExtra("jid"));
        setTitle(this.appResources.getString(R.string.settings_jid_notifications));
        String raw = this.jid.getRawString();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        this.customPreference = new CheckBoxPreference(this);
        this.customPreference.setKey("jid_use_custom_" + raw);
        this.customPreference.setTitle(this.appResources.getString(R.string.settings_jid_use_custom));
        this.customPreference.setDefaultValue(false);
        screen.addPreference(this.customPreference);
        this.customPreference.setOnPreferenceChangeListener(new NotificationPrefChangeListener(this));

        this.vibratePreference = newListPreference("jid_message_vibrate_" + raw, R.string.settings_jid_vibrate,
                new int[]{R.string.settings_jid_default, R.string.settings_jid_off, R.string.settings_jid_short, R.string.settings_jid_long},
                new String[]{"default", "off", "short", "long"});
        screen.addPreference(this.vibratePreference);
        this.vibratePreference.setOnPreferenceChangeListener(new JidNotificationChangeListener(this));

        this.lightPreference = newListPreference("jid_message_light_" + raw, R.string.settings_jid_light,
                new int[]{R.string.settings_jid_default, R.string.settings_jid_off, R.string.settings_jid_white, R.string.settings_jid_green},
                new String[]{"default", "none", "white", "green"});
        screen.addPreference(this.lightPreference);
        this.lightPreference.setOnPreferenceChangeListener(new SettingsPreferenceChangeListener(this));

        setCustomEnabled(this.customPreference.isChecked());
    }

    public ListPreference newListPreference(String key, int titleId, int[] entryIds, String[] values) {
        CharSequence[] entries = new CharSequence[entryIds.length];
        for (int i = 0; i < entryIds.length; i++) {
            entries[i] = this.appResources.getString(entryIds[i]);
        }
        ListPreference preference = new ListPreference(this);
        preference.setKey(key);
        preference.setTitle(this.appResources.getString(titleId));
        preference.setDialogTitle(preference.getTitle());
        preference.setEntries(entries);
        preference.setEntryValues(values);
        preference.setDefaultValue(values[0]);
        preference.setPersistent(true);
        return preference;
    }

    public void setCustomEnabled(boolean enabled) {
        for (ListPreference preference : new ListPreference[]{this.vibratePreference, this.lightPreference}) {
            preference.setEnabled(enabled);
            handlePreferenceChange(this, preference, preference.getValue());
        }
    }
}
