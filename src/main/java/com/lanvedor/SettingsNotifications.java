package com.lanvedor;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import app.ui.BaseActivity;
import app.ui.SettingsNotificationsClickListener;

import d.g.t.AppPreferences;

/**
 * The notification settings: whether archived chats are ignored (they stay archived and quiet
 * when a message arrives). The extra extra_scroll_to_archived_settings opens the screen at it.
 */
public class SettingsNotifications extends BaseActivity {
    public final AppPreferences preferences = AppPreferences.getInstance();
    public CheckBox ignoreArchivedView;

    public static void handleClick(SettingsNotifications notifications, View view) {
        boolean ignore = !notifications.ignoreArchivedView.isChecked();
        notifications.ignoreArchivedView.setChecked(ignore);
        notifications.preferences.defaultPrefs.edit().putBoolean("ignore_archived_chats", ignore).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_notifications));
        setContentView(R.layout.settings_notifications);
        this.ignoreArchivedView = (CheckBox) findViewById(R.id.settings_notifications_ignore_archived_check);
        this.ignoreArchivedView.setChecked(this.preferences.defaultPrefs.getBoolean("ignore_archived_chats", false));
        final View archivedRow = findViewById(R.id.settings_notifications_ignore_archived);
        archivedRow.setOnClickListener(new SettingsNotificationsClickListener(this));
        if (getIntent().getBooleanExtra("extra_scroll_to_archived_settings", false)) {
            final ScrollView scroll = (ScrollView) findViewById(R.id.settings_notifications_scroll);
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.scrollTo(0, archivedRow.getTop());
                }
            });
        }
    }
}
