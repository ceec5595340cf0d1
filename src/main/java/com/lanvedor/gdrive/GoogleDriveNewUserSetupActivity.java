package com.lanvedor.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.gdrive.listeners.NewUserRadioClickListener;
import app.gdrive.listeners.NewUserSetupClickListener;
import app.gdrive.listeners.NewUserSetupRunnable;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import d.g.t.AppPreferences;

/**
 * Asks a new user which account to back up to: one of the device's Google accounts, a name
 * entered (the sign-in stand-in), or none.
 */
public class GoogleDriveNewUserSetupActivity extends DialogToastActivity {
    public final GoogleDriveService service = GoogleDriveService.getInstance();
    public String selectedAccount;
    public RadioButton selectedRadio;
    public EditText accountEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdrive_new_user_setup);
        LinearLayout list = findViewById(R.id.new_user_accounts);
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            addRow(list, account.name, account.name);
        }
        addRow(list, null, getString(R.string.gdrive_dont_back_up));
        this.accountEntry = findViewById(R.id.new_user_account_entry);
        findViewById(R.id.new_user_setup_done).setOnClickListener(new NewUserSetupClickListener(this));
    }

    private void addRow(LinearLayout list, String account, String label) {
        RadioButton radio = new RadioButton(this);
        radio.setText(label);
        radio.setOnClickListener(new NewUserRadioClickListener(this, account, radio));
        list.addView(radio);
    }

    /** Checks radio alone; account null is "don't back up". */
    public void onRadioSelected(String account, RadioButton radio) {
        if (this.selectedRadio != null && this.selectedRadio != radio) {
            this.selectedRadio.setChecked(false);
        }
        radio.setChecked(true);
        this.selectedRadio = radio;
        this.selectedAccount = account;
    }

    /** Done: the row chosen, else the name entered; with neither the user is asked to choose. */
    public static void onNewUserSetup(GoogleDriveNewUserSetupActivity activity, View view) {
        String entered = activity.accountEntry.getText().toString().trim();
        if (activity.selectedRadio == null && entered.isEmpty()) {
            activity.showToast(R.string.gdrive_choose_account);
            return;
        }
        String account = activity.selectedRadio != null ? activity.selectedAccount : entered;
        Log.i("gdrive-new-user-setup/account " + account);
        activity.taskExecutor.execute(() -> {
            activity.service.setAccount(account);
            if (account == null) {
                AppPreferences.getInstance().defaultPrefs.edit().putInt(SettingsGoogleDrive.PREF_FREQUENCY, SettingsGoogleDrive.FREQUENCY_NEVER).apply();
            }
            activity.runOnUiThread(new NewUserSetupRunnable(activity));
        });
    }

    public static void onNewUserSetupDone(GoogleDriveNewUserSetupActivity activity) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
