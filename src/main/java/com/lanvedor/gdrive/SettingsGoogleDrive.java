package com.lanvedor.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.events.StateChangeEvent;
import app.gdrive.listeners.AccountDialogClickListener;
import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.GoogleDriveTask;
import app.gdrive.listeners.ProgressFinishRunnable;
import app.gdrive.listeners.SettingsAccountClickListener;
import app.gdrive.listeners.SettingsCancelListener;
import app.gdrive.listeners.SettingsDriveOpenClickListener;
import app.gdrive.listeners.SettingsDriveOpenRunnable;
import app.gdrive.listeners.SettingsStateListener;
import app.gdrive.listeners.SettingsViewClickListener;
import app.gdrive.listeners.UpdateBackupStateClickListener;
import app.gdrive.listeners.api.DriveApi;
import app.gdrive.listeners.errors.DriveException;
import app.state.StateMonitor;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import d.g.t.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The Drive backup settings: the account backed up to, how often and over which network to back
 * up, the last backup, and a button that backs up now (or stops the backup running).
 */
public class SettingsGoogleDrive extends DialogToastActivity implements SingleChoiceListDialogFragment.Listener, DownloadCallback {
    public static final String PREF_FREQUENCY = "gdrive_backup_frequency";
    public static final String PREF_NETWORK = "gdrive_backup_network";
    public static final int FREQUENCY_NEVER = 0;
    public static final int NETWORK_WIFI = 0;
    public static final int DIALOG_FREQUENCY = 1;
    public static final int DIALOG_NETWORK = 2;
    public static final int DIALOG_ACCOUNT = 3;

    public final GoogleDriveService service = GoogleDriveService.getInstance();
    public final SharedPreferences preferences = AppPreferences.getInstance().defaultPrefs;
    public final SettingsStateListener stateListener = new SettingsStateListener(this);
    public GoogleDriveTask backupTask;
    /** The accounts the account dialog lists, in its order; "Add account" follows them. */
    public String[] accounts = new String[0];
    public TextView accountView;
    public TextView frequencyView;
    public TextView networkView;
    public TextView lastBackupView;
    public TextView statusView;
    public TextView backupButton;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdrive_settings);
        this.accountPicker = new AccountPicker();
        this.accountView = findViewById(R.id.gdrive_account);
        this.frequencyView = findViewById(R.id.gdrive_frequency);
        this.networkView = findViewById(R.id.gdrive_network);
        this.lastBackupView = findViewById(R.id.gdrive_last_backup);
        this.statusView = findViewById(R.id.gdrive_backup_status);
        this.backupButton = findViewById(R.id.gdrive_backup_button);
        this.progressBar = findViewById(R.id.gdrive_backup_progress);
        this.backupButton.setOnClickListener(new UpdateBackupStateClickListener(this));
        findViewById(R.id.gdrive_account_row).setOnClickListener(new AccountDialogClickListener(this));
        findViewById(R.id.gdrive_frequency_row).setOnClickListener(new SettingsViewClickListener(this));
        findViewById(R.id.gdrive_network_row).setOnClickListener(new SettingsViewClickListener(this));
        this.lastBackupView.setOnClickListener(new SettingsDriveOpenClickListener(this));
        findViewById(R.id.gdrive_done_button).setOnClickListener(new SettingsAccountClickListener(this));
        updateViews();
        if (this.service.getAccount() != null) {
            this.taskExecutor.execute(new SettingsDriveOpenRunnable(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StateMonitor.getInstance().register(this.stateListener);
    }

    @Override
    protected void onStop() {
        StateMonitor.getInstance().unregister(this.stateListener);
        super.onStop();
    }

    public String[] frequencyItems() {
        return new String[]{getString(R.string.gdrive_frequency_never), getString(R.string.gdrive_frequency_manual),
                getString(R.string.gdrive_frequency_daily), getString(R.string.gdrive_frequency_weekly), getString(R.string.gdrive_frequency_monthly)};
    }

    public String[] networkItems() {
        return new String[]{getString(R.string.gdrive_network_wifi), getString(R.string.gdrive_network_any)};
    }

    public void updateViews() {
        String account = this.accountPicker.getSelectedAccount() != null ? this.accountPicker.getSelectedAccount() : this.service.getAccount();
        this.accountView.setText(account != null ? account : getString(R.string.gdrive_account_none));
        this.frequencyView.setText(frequencyItems()[this.preferences.getInt(PREF_FREQUENCY, FREQUENCY_NEVER)]);
        this.networkView.setText(networkItems()[this.preferences.getInt(PREF_NETWORK, NETWORK_WIFI)]);
        long time = this.preferences.getLong(GoogleDriveService.PREF_LAST_BACKUP_TIME, 0);
        long size = this.preferences.getLong(GoogleDriveService.PREF_LAST_BACKUP_SIZE, 0);
        showLastBackup(time, size);
    }

    public void showLastBackup(long time, long size) {
        this.lastBackupView.setText(time == 0 ? getString(R.string.gdrive_last_backup_never)
                : this.appResources.formatString(R.string.gdrive_last_backup, new Object[]{
                DateUtils.formatDateTime(this, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME), Formatter.formatShortFileSize(this, size)}));
    }

    public static void onViewClick(SettingsGoogleDrive settings, View view) {
        if (view.getId() == R.id.gdrive_frequency_row) {
            settings.showDialogFragment(SingleChoiceListDialogFragment.newInstance(DIALOG_FREQUENCY,
                    settings.getString(R.string.gdrive_frequency_title), settings.frequencyItems(), PREF_FREQUENCY, FREQUENCY_NEVER));
        } else if (view.getId() == R.id.gdrive_network_row) {
            settings.showDialogFragment(SingleChoiceListDialogFragment.newInstance(DIALOG_NETWORK,
                    settings.getString(R.string.gdrive_network_title), settings.networkItems(), PREF_NETWORK, NETWORK_WIFI));
        }
    }

    /** Lists the device's Google accounts and the one backed up to, then "Add account". */
    public void showAccountDialog() {
        List<String> names = new ArrayList<>();
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            names.add(account.name);
        }
        String current = this.service.getAccount();
        if (current != null && !names.contains(current)) {
            names.add(current);
        }
        this.accounts = names.toArray(new String[0]);
        names.add(getString(R.string.gdrive_add_account));
        showDialogFragment(SingleChoiceListDialogFragment.newInstance(DIALOG_ACCOUNT,
                getString(R.string.gdrive_account_title), names.toArray(new String[0]), null, -1));
    }

    @Override
    public void onSingleChoice(int which, int position, Bundle args) {
        if (which == DIALOG_ACCOUNT) {
            if (position < this.accounts.length) {
                pickAccount(this.accounts[position]);
            } else {
                showAddAccountDialog();
            }
            return;
        }
        updateViews();
        // Backing up needs an account: choosing to back up without one asks for it.
        if (which == DIALOG_FREQUENCY && position != FREQUENCY_NEVER && this.service.getAccount() == null) {
            showAccountDialog();
        }
    }

    /** Sign-in stand-in: the account is the name the user enters. */
    public void showAddAccountDialog() {
        EditText entry = new EditText(this);
        entry.setId(R.id.gdrive_account_entry);
        entry.setHint(R.string.gdrive_account_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.gdrive_add_account)
                .setView(entry)
                .setOnCancelListener(new SettingsCancelListener(this))
                .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                    String name = entry.getText().toString().trim();
                    if (name.isEmpty()) {
                        onDialogCancel(this, dialog);
                    } else {
                        pickAccount(name);
                    }
                })
                .show();
    }

    /** The account picked is shown; Done checks it with Drive. */
    public void pickAccount(String account) {
        this.accountPicker.selectedAccount = account;
        updateViews();
    }

    /** No account chosen: a backup frequency other than never cannot stand, so it goes back to never. */
    public static void onDialogCancel(SettingsGoogleDrive settings, DialogInterface dialog) {
        Log.i("gdrive-settings/account-dialog-cancelled");
        if (settings.service.getAccount() == null && settings.preferences.getInt(PREF_FREQUENCY, FREQUENCY_NEVER) != FREQUENCY_NEVER) {
            settings.preferences.edit().putInt(PREF_FREQUENCY, FREQUENCY_NEVER).apply();
        }
        settings.updateViews();
    }

    /** Runs off the main thread: true when Drive lets the account in. */
    public boolean confirmAccount(String account) {
        try {
            new DriveApi(account).queryFiles(account, "appDataFolder", false);
            return true;
        } catch (DriveException e) {
            Log.w("gdrive-settings/account-refused " + account, e);
            return false;
        }
    }

    /** Done with an account picked: kept once Drive let it in, and the screen closes; else the pick is dropped. */
    public void onAccountConfirmed(String account, boolean confirmed) {
        this.accountPicker.selectedAccount = null;
        if (!confirmed) {
            onDialogCancel(this, null);
            showMessageDialog(R.string.gdrive_account_failed);
            return;
        }
        this.service.setAccount(account);
        finishSettings();
    }

    /** The backup button: stops the backup running, or starts one (asking for an account first if needed). */
    public void updateBackupState() {
        if (this.backupTask != null && !this.backupTask.finished) {
            this.taskExecutor.execute(new ProgressFinishRunnable(this.backupTask));
            this.backupTask = null;
            this.statusView.setText(R.string.gdrive_backup_cancelled);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        if (this.service.getAccount() == null) {
            showAccountDialog();
            return;
        }
        this.statusView.setText(R.string.gdrive_backup_running);
        this.progressBar.setProgress(0);
        this.progressBar.setVisibility(View.VISIBLE);
        this.backupTask = new GoogleDriveTask(this.service, this.taskExecutor, this, this.preferences.getInt(PREF_NETWORK, NETWORK_WIFI) == NETWORK_WIFI);
        this.backupTask.start();
    }

    @Override
    public void onProgress(int percent) {
        runOnUiThread(() -> {
            this.progressBar.setProgress(percent);
            this.statusView.setText(this.appResources.formatString(R.string.gdrive_backup_progress, new Object[]{percent}));
        });
    }

    @Override
    public void onFinished(boolean success) {
        runOnUiThread(() -> {
            this.progressBar.setVisibility(View.GONE);
            this.statusView.setText(success ? R.string.gdrive_backup_done : R.string.gdrive_backup_failed);
            updateViews();
        });
    }

    /** The network changed: a backup that may only use Wi-Fi says it waits for it. */
    public void onStateChanged(StateChangeEvent event) {
        GoogleDriveTask task = this.backupTask;
        if (task != null && !task.finished && task.wifiOnly && !event.wifi) {
            this.statusView.setText(R.string.gdrive_backup_waiting_for_wifi);
        }
    }

    public void finishSettings() {
        setResult(RESULT_OK);
        finish();
    }

    /** Shown while Drive is asked whether the account chosen may be used. */
    public static class AuthRequestDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.gdrive_auth_request));
            dialog.setIndeterminate(true);
            setCancelable(false);
            return dialog;
        }
    }
}
