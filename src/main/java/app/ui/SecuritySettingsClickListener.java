package app.ui;

import android.view.View;

import com.lanvedor.SettingsAccount;
import com.lanvedor.SettingsSecurity;

import app.util.LogUtil;

/**
 * The security row: opens the security screen; the clicked view is ignored.
 */
public final class SecuritySettingsClickListener implements View.OnClickListener {
    private final SettingsAccount settings;

    public SecuritySettingsClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.settings, SettingsSecurity.class);
    }
}
