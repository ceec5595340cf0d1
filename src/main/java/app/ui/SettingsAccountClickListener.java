/*
 * Click listener that opens the SettingsAccount screen from the Settings activity through
 * LogUtil.openActivity, whichever view was clicked.
 */
package app.ui;

import android.view.View;

import com.lanvedor.Settings;
import com.lanvedor.SettingsAccount;

import app.util.LogUtil;

public final class SettingsAccountClickListener implements View.OnClickListener {
    private final Settings settings;

    public SettingsAccountClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.settings, SettingsAccount.class);
    }
}
