package app.ui;

import android.view.View;

import com.lanvedor.SettingsAccount;

/**
 * The periodic two-factor row: hands the click to SettingsAccount.onTwoFactorClicked.
 */
public final class TwoFactorClickListener implements View.OnClickListener {
    private final SettingsAccount settings;

    public TwoFactorClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        SettingsAccount.onTwoFactorClicked(this.settings, view);
    }
}
