package com.lanvedor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.locale.AppResources;
import app.ui.AppGlobals;
import app.ui.LoadingDialog;
import app.ui.MessageDialogDismissListener;
import app.ui.core.ClockSource;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;

/**
 * The base of the app's screens: its strings, toasts, a progress dialog and message dialogs
 * shown as fragments, and whether the screen is going away.
 */
public class DialogToastActivity extends androidx.appcompat.app.AppCompatActivity implements LoadingDialog {
    public static final String PROGRESS_TAG = "progress";

    public final AppResources appResources = AppResources.getInstance();
    public final AppGlobals appGlobals = AppGlobals.getInstance();
    public final TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
    public final ClockSource preferences = ClockSource.getInstance();
    public final LoadingDialog uiHelper = this;
    public boolean closing;
    /** Where a screen that lets the user pick an account (the Drive settings) keeps the pick. */
    public com.lanvedor.gdrive.AccountPicker accountPicker;
    public boolean stateSaved;

    /**
     * Sleeps the calling (background) thread until at least minDelay ms of elapsed realtime have
     * passed since start, so a progress dialog does not just flash.
     */
    public static void ensureMinimumDelay(long start, long minDelay) {
        long left = start + minDelay - SystemClock.elapsedRealtime();
        if (left > 0) {
            SystemClock.sleep(left);
        }
    }

    public boolean isClosing() {
        return this.closing || isFinishing();
    }

    public void showToast(int textId) {
        this.appGlobals.showToast(textId, 0);
    }

    /**
     * Shows the fragment unless the screen is going away or has saved its state, when a commit
     * would be lost or refused.
     */
    public void showDialogFragment(DialogFragment fragment) {
        if (isClosing() || this.stateSaved) {
            return;
        }
        fragment.show(getSupportFragmentManager(), null);
    }

    public void openActivity(Intent intent, boolean finishThis) {
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    @Override
    public void showProgress(int titleId, int messageId) {
        if (isClosing() || this.stateSaved) {
            return;
        }
        hideProgress();
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title_id", titleId);
        args.putInt("message_id", messageId);
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), PROGRESS_TAG);
    }

    @Override
    public void hideProgress() {
        FragmentManager manager = getSupportFragmentManager();
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(PROGRESS_TAG);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showMessageDialog(int messageId) {
        showMessageDialog(0, messageId, null);
    }

    /**
     * A dialog with the title (0 for none) and the message formatted with args, closed by its one
     * button.
     */
    public void showMessageDialog(int titleId, int messageId, Object[] args) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title_id", titleId);
        bundle.putString("message", args == null ? this.appResources.getString(messageId) : this.appResources.formatString(messageId, args));
        fragment.setArguments(bundle);
        showDialogFragment(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        this.stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        this.closing = true;
        super.onDestroy();
    }

    public static class ProgressDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppResources resources = AppResources.getInstance();
            ProgressDialog dialog = new ProgressDialog(getActivity());
            int titleId = getArguments().getInt("title_id");
            if (titleId != 0) {
                dialog.setTitle(resources.getString(titleId));
            }
            dialog.setMessage(resources.getString(getArguments().getInt("message_id")));
            dialog.setIndeterminate(true);
            setCancelable(false);
            return dialog;
        }
    }

    public static class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            int titleId = getArguments().getInt("title_id");
            if (titleId != 0) {
                builder.setTitle(AppResources.getInstance().getString(titleId));
            }
            builder.setMessage(getArguments().getString("message"));
            builder.setPositiveButton(android.R.string.ok, new MessageDialogDismissListener(this));
            return builder.create();
        }
    }
}
