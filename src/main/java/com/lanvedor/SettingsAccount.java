/*
 * Shows the account settings screen, where onCreate wires each row to a click listener that opens
 * a related screen or flow. The periodic two-factor row is shown and wired only when
 * MediaLimits.twoFactorEnabled is true at creation, and is otherwise hidden.
 */
package com.lanvedor;

import android.os.Bundle;
import android.view.View;

import com.lanvedor.twofactor.SettingsTwoFactorAuthActivity;

import app.ui.ActivityClickListener;
import app.ui.BannerInflater;
import app.ui.BaseActivity;
import app.ui.ChangeNumberClickListener;
import app.ui.DeleteAccountClickListener;
import app.ui.MediaLimits;
import app.ui.RequestInfoClickListener;
import app.ui.SecuritySettingsClickListener;
import app.ui.TwoFactorClickListener;
import app.ui.TwoStepVerificationClickListener;
import app.util.LogUtil;
import app.util.Preconditions;

public class SettingsAccount extends BaseActivity {
	
	/**
	 * Opens SettingsTwoFactorAuthActivity from the given screen through LogUtil.openActivity.
	 */
	public static void onTwoFactorClicked(SettingsAccount account,View view) {
		LogUtil.openActivity(account, SettingsTwoFactorAuthActivity.class);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.appResources.getString(R.string.settings_account));
        this.setContentView(BannerInflater.inflate(this.appResources, this.getLayoutInflater(), R.layout.settings_account_banner, null, false));
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        // The up button is enabled on the action bar next, so this screen requires its layout and
        // theme to supply one.
        Preconditions.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.findViewById(R.id.privacy_settings).setOnClickListener(new ActivityClickListener(this, SettingsPrivacy.class));
        this.findViewById(R.id.security_settings).setOnClickListener(new SecuritySettingsClickListener(this));
        this.findViewById(R.id.change_number_settings).setOnClickListener(new ChangeNumberClickListener(this));
        this.findViewById(R.id.request_info_settings).setOnClickListener(new RequestInfoClickListener(this));
        this.findViewById(R.id.delete_account_settings).setOnClickListener(new DeleteAccountClickListener(this));
        this.findViewById(R.id.two_step_verification_settings).setOnClickListener(new TwoStepVerificationClickListener(this));
        View periodicTwoFactorRow = this.findViewById(R.id.periodic_2fa_settings);
        // The flag is read once in onCreate, so a later change is shown only after the screen is
        // created again.
        if(MediaLimits.twoFactorEnabled) {
        	periodicTwoFactorRow.setVisibility(View.VISIBLE);
            periodicTwoFactorRow.setOnClickListener(new TwoFactorClickListener(this));
        	// Returning here keeps the GONE line below from hiding the row that was just made
        	// visible.
        	return;
        }

        periodicTwoFactorRow.setVisibility(View.GONE);
    }
}
