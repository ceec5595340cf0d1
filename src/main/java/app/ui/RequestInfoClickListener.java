package app.ui;

import android.view.View;

import com.lanvedor.SettingsAccount;
import com.lanvedor.RequestAccountInfo;

import app.util.LogUtil;

/**
 * The request account info row: opens the screen that asks the server what it keeps of the account; the clicked view is ignored.
 */
public final class RequestInfoClickListener implements View.OnClickListener {
    private final SettingsAccount settings;

    public RequestInfoClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.settings, RequestAccountInfo.class);
    }
}
