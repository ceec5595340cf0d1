package app.ui;

import android.view.View;

import com.lanvedor.SettingsAccount;
import com.lanvedor.TwoStepVerification;

import app.util.LogUtil;

/**
 * The two-step verification row: opens the screen that checks the PIN with the server; the clicked view is ignored.
 */
public final class TwoStepVerificationClickListener implements View.OnClickListener {
    private final SettingsAccount settings;

    public TwoStepVerificationClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.settings, TwoStepVerification.class);
    }
}
