/*
 * Click listener that writes 0 to the long preference privacy_fingerprint_timeout in the
 * activity's preferences, whichever view was clicked.
 */
package app.ui;

import android.view.View;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.FingerprintSettingsActivity;

import app.util.LogUtil;

public final class FingerprintTimeoutClickListener implements View.OnClickListener {
    private final FingerprintSettingsActivity activity;

    public FingerprintTimeoutClickListener(FingerprintSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.putLong(((DialogToastActivity) activity).preferences, "privacy_fingerprint_timeout", 0L);
    }
}
