package com.lanvedor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.lanvedor.gdrive.SettingsGoogleDrive;

import app.ui.ActivityClickListener;
import app.ui.ChoiceSettingsActivity;
import app.ui.SettingsChatClickListener;

import d.g.t.AppPreferences;

import java.util.Arrays;

/**
 * The chat settings: the theme, light, dark or as the system has it, kept as the night mode the
 * app applies at its start.
 */
public class SettingsChat extends ChoiceSettingsActivity {
    public static final int THEME_DIALOG = 2;

    public final AppPreferences preferences = AppPreferences.getInstance();
    public String[] entries;
    public final String[] entryValues = {
            Integer.toString(AppCompatDelegate.MODE_NIGHT_NO),
            Integer.toString(AppCompatDelegate.MODE_NIGHT_YES),
            Integer.toString(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_chat));
        setContentView(R.layout.settings_chat);
        this.entries = new String[]{
                this.appResources.getString(R.string.theme_light),
                this.appResources.getString(R.string.theme_dark),
                this.appResources.getString(R.string.theme_system)};
        findViewById(R.id.settings_chat_theme).setOnClickListener(new SettingsChatClickListener(this));
        findViewById(R.id.settings_chat_history).setOnClickListener(new ActivityClickListener(this, SettingsChatHistory.class));
        findViewById(R.id.settings_chat_backup).setOnClickListener(new ActivityClickListener(this, SettingsGoogleDrive.class));
        showTheme();
    }

    @Override
    public String getChoice(int id) {
        return Integer.toString(this.preferences.defaultPrefs.getInt("night_mode", AppCompatDelegate.MODE_NIGHT_NO));
    }

    @Override
    public void onChoice(int id, String value) {
        int mode = Integer.parseInt(value);
        this.preferences.defaultPrefs.edit().putInt("night_mode", mode).apply();
        AppCompatDelegate.setDefaultNightMode(mode);
        showTheme();
    }

    public void showTheme() {
        int index = Arrays.asList(this.entryValues).indexOf(getChoice(THEME_DIALOG));
        ((TextView) findViewById(R.id.settings_chat_theme_value)).setText(index < 0 ? null : this.entries[index]);
    }
}
