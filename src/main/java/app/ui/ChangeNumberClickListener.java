package app.ui;

import android.view.View;

import com.lanvedor.SettingsAccount;
import com.lanvedor.ChangeNumber;

import app.util.LogUtil;

/**
 * The change number row: opens the screen that moves the account to a new number; the clicked view is ignored.
 */
public final class ChangeNumberClickListener implements View.OnClickListener {
    private final SettingsAccount settings;

    public ChangeNumberClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.settings, ChangeNumber.class);
    }
}
