/*
 * Blocks payments until the app is updated: the primary button opens the update link from
 * LinkProvider in a viewing activity and closes this screen, and a warning view is hidden or shown
 * as the orientation changes.
 */
package com.lanvedor.payments.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import app.ui.BaseActivity;
import app.ui.LinkProvider;
import payments.ui.listeners.PaymentsUpdateRequiredClickListener;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;

public class PaymentsUpdateRequiredActivity extends BaseActivity {

    public final LinkProvider uriProvider;
    public View warningView;

    public PaymentsUpdateRequiredActivity() {
        uriProvider = LinkProvider.getInstance();
    }

    /**
     * Static so the click listener can call it with the activity; finishing after startActivity
     * means leaving the viewer doesn't return here.
     */
    public static void openUpdateLink(PaymentsUpdateRequiredActivity paymentsUpdateRequiredActivity, View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(paymentsUpdateRequiredActivity.uriProvider.getUpdateUri());
        paymentsUpdateRequiredActivity.startActivity(intent);
        paymentsUpdateRequiredActivity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Depends on onCreate having already looked up warningView, since this runs on every later
        // configuration change.
        warningView.setVisibility(configuration.orientation == 2 ? 8 : 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(((DialogToastActivity) this).appResources.getString(R.string.payments_add_money));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.payments_update_required_activity);
        findViewById(R.id.primary_button).setOnClickListener(new PaymentsUpdateRequiredClickListener(this));
        warningView = findViewById(R.id.payments_update_required_warning);
    }
}
