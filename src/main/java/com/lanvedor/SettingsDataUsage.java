package com.lanvedor;

import android.os.Bundle;

import app.ui.BaseActivity;

/**
 * The data and storage usage settings.
 */
public class SettingsDataUsage extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_data_usage));
    }
}
