package com.lanvedor;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import app.ui.BaseActivity;
import app.ui.FingerprintTimeoutClickListener;
import app.util.LogUtil;

/**
 * The fingerprint lock setting: how long after the app was left the fingerprint is asked for
 * again. The choice is stored at once as "privacy_fingerprint_timeout", in milliseconds.
 */
public class FingerprintSettingsActivity extends BaseActivity {
    public static final String TIMEOUT_KEY = "privacy_fingerprint_timeout";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(this.appResources.getString(R.string.fingerprint_lock));
        setContentView(R.layout.fingerprint_settings);
        RadioButton immediately = (RadioButton) findViewById(R.id.fingerprint_timeout_immediately);
        RadioButton oneMinute = (RadioButton) findViewById(R.id.fingerprint_timeout_one_minute);
        RadioButton thirtyMinutes = (RadioButton) findViewById(R.id.fingerprint_timeout_thirty_minutes);
        long timeout = this.preferences.preferences.getLong(TIMEOUT_KEY, 60000L);
        immediately.setChecked(timeout == 0L);
        oneMinute.setChecked(timeout == 60000L);
        thirtyMinutes.setChecked(timeout == 1800000L);
        immediately.setOnClickListener(new FingerprintTimeoutClickListener(this));
        oneMinute.setOnClickListener(new TimeoutClickListener(60000L));
        thirtyMinutes.setOnClickListener(new TimeoutClickListener(1800000L));
    }

    public final class TimeoutClickListener implements View.OnClickListener {
        private final long timeout;

        public TimeoutClickListener(long timeout) {
            this.timeout = timeout;
        }

        @Override
        public void onClick(View view) {
            LogUtil.putLong(FingerprintSettingsActivity.this.preferences, TIMEOUT_KEY, this.timeout);
        }
    }
}
