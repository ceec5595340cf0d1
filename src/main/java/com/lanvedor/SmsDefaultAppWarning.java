package com.lanvedor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.ui.BaseActivity;
import app.ui.SmsDefaultListener;

/**
 * The warning that the app sends no text messages (SMS): it offers the system's default apps
 * setting to choose another app for them. Either answer, or leaving the warning, closes the screen.
 */
public class SmsDefaultAppWarning extends BaseActivity {
    public AlertDialog dialog;

    public static void onWarningDialogClick(SmsDefaultAppWarning activity, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
        }
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmsDefaultListener listener = new SmsDefaultListener(this);
        this.dialog = new AlertDialog.Builder(this)
                .setMessage(this.appResources.getString(R.string.sms_default_app_warning))
                .setPositiveButton(this.appResources.getString(R.string.sms_default_app_change), listener)
                .setNegativeButton(this.appResources.getString(R.string.cancel), listener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        this.dialog.show();
    }

    @Override
    public void onDestroy() {
        this.dialog.dismiss();
        super.onDestroy();
    }
}
