package com.lanvedor.payments.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.R;

import app.core.payments.VpaLookup;
import app.payments.PaymentManager;
import app.ui.BaseActivity;
import payments.ui.listeners.UpiVpaContactDialogClickListener;
import payments.ui.listeners.VpaLookupCallback;

/**
 * A UPI id (VPA) someone gave, with the name it was given under; the payments server is asked
 * whether it belongs to an account. Opening the screen asks quietly; the verify button asks
 * again after a confirmation and says how it went.
 */
public class IndiaUpiVpaContactInfoActivity extends BaseActivity {
    public static final String EXTRA_VPA = "extra_payment_handle";
    public static final String EXTRA_NAME = "extra_payment_handle_name";

    public final PaymentManager paymentManager = PaymentManager.getInstance();

    public String vpa;
    public TextView statusView;
    public VpaLookup lookup;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.india_upi_vpa_contact_info);
        this.vpa = getIntent().getStringExtra(EXTRA_VPA);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.appResources.getString(R.string.payments_upi_id));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.vpa)).setText(this.vpa);
        ((TextView) findViewById(R.id.vpa_name)).setText(getIntent().getStringExtra(EXTRA_NAME));
        this.statusView = (TextView) findViewById(R.id.vpa_status);
        findViewById(R.id.vpa_verify_button).setOnClickListener((View view) -> new AlertDialog.Builder(this)
                .setMessage(this.appResources.formatString(R.string.payments_verify_upi_id, new Object[]{this.vpa}))
                .setPositiveButton(android.R.string.ok, new UpiVpaContactDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        verifyVpa(false);
    }

    /**
     * Asks the server about the VPA; showSuccess says whether the outcome is told in a dialog.
     */
    public void verifyVpa(boolean showSuccess) {
        this.lookup = new VpaLookup(this.paymentManager, this.appGlobals.handler, this.vpa, new VpaLookupCallback(this, showSuccess));
        this.taskExecutor.execute(this.lookup);
    }

    public void onVpaVerified(boolean showSuccess) {
        String name = this.lookup.name;
        this.statusView.setText(this.appResources.formatString(R.string.payments_upi_id_verified, new Object[]{name == null ? this.vpa : name}));
        this.statusView.setVisibility(View.VISIBLE);
        if (showSuccess) {
            showMessageDialog(0, R.string.payments_upi_id_verified, new Object[]{name == null ? this.vpa : name});
        }
    }
}
