package com.lanvedor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.BaseActivity;
import app.ui.SettingsHelpClickListener;

/**
 * The help settings: the app info, its name and version.
 */
public class SettingsHelp extends BaseActivity {
    public static void onHelpClick(SettingsHelp activity, View view) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.appResources.getString(R.string.app_name))
                .setMessage(activity.appResources.formatString(R.string.app_version, new Object[]{String.valueOf(version)}))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_help));
        setContentView(R.layout.settings_help);
        findViewById(R.id.settings_help_app_info).setOnClickListener(new SettingsHelpClickListener(this));
        findViewById(R.id.settings_help_system_status).setOnClickListener(view -> d.a.b.a.a_2.a(this, SystemStatusActivity.class));
    }
}
