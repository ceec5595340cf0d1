package app.ui;

import android.view.View;

import com.lanvedor.SettingsAccount;
import com.lanvedor.DeleteAccount;

import app.util.LogUtil;

/**
 * The delete account row: opens the screen that deletes the account once its number is confirmed; the clicked view is ignored.
 */
public final class DeleteAccountClickListener implements View.OnClickListener {
    private final SettingsAccount settings;

    public DeleteAccountClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.settings, DeleteAccount.class);
    }
}
