package com.lanvedor.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.gdrive.listeners.CancelRestoreRunnable;
import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.HideViewRunnable;
import app.gdrive.listeners.LocalBackupFileTask;
import app.gdrive.listeners.QueryParams;
import app.gdrive.listeners.ResetRestoreRunnable;
import app.gdrive.listeners.RestoreAccountRunnable;
import app.gdrive.listeners.RestoreActivityRunnable;
import app.gdrive.listeners.RestoreCheckRunnable;
import app.gdrive.listeners.RestoreDownloadRunnable;
import app.gdrive.listeners.RestoreOptionClickListener;
import app.gdrive.listeners.RestoreProgressRunnable;
import app.gdrive.listeners.RestoreSizesRunnable;
import app.gdrive.listeners.RestoreSkipDialogClickListener;
import app.gdrive.listeners.RestoreViewClickListener;
import app.gdrive.listeners.SkipRestoreDialogClickListener;
import app.gdrive.listeners.errors.DriveException;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Looks for the account's backup on Drive (or, failing that, the local one), shows its sizes,
 * and restores it with progress, or lets the user skip the restore.
 */
public class RestoreFromBackupActivity extends DialogToastActivity implements DownloadCallback {
    public static final String EXTRA_ACCOUNT = "account_name";
    public static final int OPTION_GDRIVE = 0;
    public static final int OPTION_LOCAL = 1;
    public static final int DIALOG_SKIP_LOCAL = 10;
    public static final int DIALOG_SKIP_GDRIVE = 11;

    public static final int STATE_SEARCHING = 0;
    public static final int STATE_FOUND = 1;
    public static final int STATE_LOCAL = 2;
    public static final int STATE_NONE = 3;
    public static final int STATE_RESTORING = 4;
    public static final int STATE_DONE = 5;

    public final GoogleDriveService service = GoogleDriveService.getInstance();
    public ProgressBar progressTracker;
    public TextView statusView;
    public Button restoreButton;
    public Button skipButton;
    public RadioButton gdriveOption;
    public RadioButton localOption;
    /** What findBackup found on Drive; null when there is no Drive backup. */
    public volatile Bundle backup;
    public volatile boolean hasLocalBackup;
    public int option = OPTION_GDRIVE;
    public int state = STATE_SEARCHING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdrive_restore);
        this.statusView = findViewById(R.id.restore_status);
        this.progressTracker = findViewById(R.id.restore_progress);
        this.restoreButton = findViewById(R.id.restore_button);
        this.skipButton = findViewById(R.id.restore_skip_button);
        this.gdriveOption = findViewById(R.id.restore_option_gdrive);
        this.localOption = findViewById(R.id.restore_option_local);
        this.restoreButton.setOnClickListener(new RestoreViewClickListener(this));
        this.gdriveOption.setOnClickListener(new RestoreOptionClickListener(this, OPTION_GDRIVE));
        this.localOption.setOnClickListener(new RestoreOptionClickListener(this, OPTION_LOCAL));
        showState(STATE_SEARCHING);
        this.appGlobals.handler.post(new RestoreActivityRunnable(this));
    }

    /** Picks the account to look in: the one passed, the one backed up to, or the device's first. */
    public static void prepareRestore(RestoreFromBackupActivity activity) {
        String account = activity.getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            account = activity.service.getAccount();
        }
        if (account == null) {
            Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
            account = accounts.length == 0 ? null : accounts[0].name;
        }
        Log.i("gdrive-activity/prepare-restore account=" + account);
        activity.taskExecutor.execute(new RestoreAccountRunnable(activity, account));
    }

    /** Runs off the main thread: looks for the account's backup, then for a local one. */
    public static void startRestoreForAccount(RestoreFromBackupActivity activity, String accountName) {
        GoogleDriveService service = activity.service;
        Bundle found = null;
        if (accountName != null) {
            if (!accountName.equals(service.getAccount())) {
                service.setAccount(accountName);
            }
            QueryParams query = new QueryParams(service, accountName);
            try {
                QueryParams.refresh(query);
                found = query.backup;
            } catch (DriveException e) {
                Log.w("gdrive-activity/find-backup/failed", e);
            }
        }
        AtomicReference<File> localFile = new AtomicReference<>();
        activity.hasLocalBackup = service.runTask(new LocalBackupFileTask(service, localFile), 1) != null;
        activity.backup = found;
        if (found != null) {
            activity.runOnUiThread(new RestoreSizesRunnable(activity, found));
        } else {
            activity.runOnUiThread(() -> activity.showState(activity.hasLocalBackup ? STATE_LOCAL : STATE_NONE));
        }
    }

    /** Shows the sizes of the Drive backup found; a size that is not known hides the message. */
    public void showSizes(long total, long media) {
        showState(STATE_FOUND);
        if (total < 0) {
            new HideViewRunnable(this).run();
            return;
        }
        TextView sizes = findViewById(R.id.restore_file_size_msg);
        sizes.setText(this.appResources.formatString(R.string.gdrive_restore_sizes,
                new Object[]{Formatter.formatShortFileSize(this, total), Formatter.formatShortFileSize(this, Math.max(media, 0))}));
        sizes.setVisibility(View.VISIBLE);
    }

    public static void onRestoreOption(RestoreFromBackupActivity activity, int option, View view) {
        activity.option = option;
        activity.gdriveOption.setChecked(option == OPTION_GDRIVE);
        activity.localOption.setChecked(option == OPTION_LOCAL);
    }

    /** The main button: restores the backup chosen, or, once there is nothing (more) to restore, goes on. */
    public static void onRestoreView(RestoreFromBackupActivity activity, View view) {
        if (activity.state == STATE_FOUND && activity.option == OPTION_GDRIVE) {
            activity.showState(STATE_RESTORING);
            activity.taskExecutor.execute(new RestoreCheckRunnable(activity, activity.backup.getString("file_id")));
        } else if (activity.state == STATE_FOUND || activity.state == STATE_LOCAL) {
            activity.showState(STATE_RESTORING);
            activity.taskExecutor.execute(() -> activity.onFinished(activity.service.restoreLocal()));
        } else if (activity.state == STATE_NONE || activity.state == STATE_DONE) {
            activity.setResult(activity.state == STATE_DONE ? RESULT_OK : RESULT_CANCELED);
            activity.finish();
        }
    }

    /** Runs off the main thread. False (and the screen back as it was) when fileId is not of the backup found. */
    public boolean verifyBackup(String fileId, int attempts) {
        boolean verified;
        try {
            verified = this.service.verifyBackup(fileId, this.backup.getString("file_map_id"), attempts);
        } catch (DriveException e) {
            Log.w("gdrive-activity/verify/failed", e);
            verified = false;
        }
        if (!verified) {
            Log.w("gdrive-activity/verify/incomplete-backup " + fileId);
            runOnUiThread(() -> showMessageDialog(R.string.gdrive_restore_incomplete));
            runOnUiThread(new ResetRestoreRunnable(this));
        }
        return verified;
    }

    public void startRestore() {
        runOnUiThread(new RestoreProgressRunnable(this));
        this.taskExecutor.execute(new RestoreDownloadRunnable(this, this.backup.getString("file_map_id"), this.backup.getLong("total_download_size"), this));
    }

    public static void startDownload(RestoreFromBackupActivity activity, String fileId, long size, DownloadCallback callback) {
        activity.service.restore(fileId, size, callback);
    }

    @Override
    public void onProgress(int percent) {
        runOnUiThread(() -> this.progressTracker.setProgress(percent));
    }

    @Override
    public void onFinished(boolean success) {
        Log.i("gdrive-activity/restore/finished " + success);
        if (success) {
            runOnUiThread(() -> showState(STATE_DONE));
        } else {
            runOnUiThread(() -> showMessageDialog(R.string.gdrive_restore_failed));
            runOnUiThread(new ResetRestoreRunnable(this));
        }
    }

    /** Breaks off a restore under way; it then ends failed and the screen goes back as it was. */
    public static void cancelRestore(RestoreFromBackupActivity activity) {
        Log.i("gdrive-activity/cancel-restore");
        activity.service.cancel();
    }

    public static void resetRestore(RestoreFromBackupActivity activity) {
        activity.showState(activity.backup != null ? STATE_FOUND : activity.hasLocalBackup ? STATE_LOCAL : STATE_NONE);
    }

    /** Asks whether to skip the local restore (10) or the Drive restore (11). */
    public void showRestoreDialog(int id) {
        new AlertDialog.Builder(this)
                .setMessage(id == DIALOG_SKIP_LOCAL ? R.string.gdrive_skip_local_restore : R.string.gdrive_skip_restore)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.gdrive_skip, (DialogInterface dialog, int which) -> onSkip(id))
                .show();
    }

    /** Skipping the Drive restore falls back to the local backup if there is one; skipping that goes on. */
    public void onSkip(int id) {
        Log.i("gdrive-activity/skip " + id);
        if (id == DIALOG_SKIP_GDRIVE && this.hasLocalBackup) {
            this.backup = null;
            showState(STATE_LOCAL);
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (this.state == STATE_RESTORING) {
            this.taskExecutor.execute(new CancelRestoreRunnable(this));
            return;
        }
        super.onBackPressed();
    }

    public void showState(int state) {
        this.state = state;
        int status;
        switch (state) {
            case STATE_SEARCHING:
                status = R.string.gdrive_restore_searching;
                break;
            case STATE_FOUND:
                status = R.string.gdrive_restore_found;
                break;
            case STATE_LOCAL:
                status = R.string.gdrive_restore_local_found;
                break;
            case STATE_RESTORING:
                status = R.string.gdrive_restore_restoring;
                break;
            case STATE_DONE:
                status = R.string.gdrive_restore_done;
                break;
            default:
                status = R.string.gdrive_restore_none;
        }
        this.statusView.setText(status);
        boolean found = state == STATE_FOUND;
        if (!found && state != STATE_RESTORING) {
            findViewById(R.id.restore_file_size_msg).setVisibility(View.GONE);
        }
        this.gdriveOption.setVisibility(found && this.hasLocalBackup ? View.VISIBLE : View.GONE);
        this.localOption.setVisibility(found && this.hasLocalBackup ? View.VISIBLE : View.GONE);
        this.progressTracker.setVisibility(state == STATE_RESTORING ? View.VISIBLE : View.GONE);
        this.restoreButton.setEnabled(state != STATE_SEARCHING && state != STATE_RESTORING);
        this.restoreButton.setText(state == STATE_NONE || state == STATE_DONE ? R.string.gdrive_next : R.string.gdrive_restore);
        this.skipButton.setVisibility(found || state == STATE_LOCAL ? View.VISIBLE : View.GONE);
        this.skipButton.setOnClickListener(state == STATE_LOCAL ? new RestoreSkipDialogClickListener(this) : new SkipRestoreDialogClickListener(this));
    }
}
