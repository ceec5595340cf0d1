/*
 * View click listener for SettingsPrivacy: each click passes the activity and the
 * FingerprintSettingsActivity class to a_2.a.
 */
package app.ui;

import android.view.View;

import com.lanvedor.FingerprintSettingsActivity;
import com.lanvedor.SettingsPrivacy;

import d.a.b.a.a_2;

public final class PrivacyClickListener implements View.OnClickListener {
    private final SettingsPrivacy activity;

    public PrivacyClickListener(SettingsPrivacy activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        a_2.a(activity, FingerprintSettingsActivity.class);
    }
}
