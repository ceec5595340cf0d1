package com.lanvedor;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.locale.AppResources;
import app.ui.BaseActivity;
import app.ui.ResetUsageListener;

/**
 * The network usage: the messages and the bytes received, as Statistics counts them, which the
 * reset row sets back to zero once confirmed.
 */
public class SettingsNetworkUsage extends BaseActivity {
    public final Statistics statistics = Statistics.getInstance();

    public static class ResetUsageConfirmationDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppResources resources = AppResources.getInstance();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(resources.getString(R.string.settings_network_usage_reset_prompt))
                    .setPositiveButton(resources.getString(R.string.reset), new ResetUsageListener(this))
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                    .create();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_network_usage));
        setContentView(R.layout.settings_network_usage);
        findViewById(R.id.settings_network_usage_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogFragment(new ResetUsageConfirmationDialog());
            }
        });
        showUsage();
    }

    public void showUsage() {
        long messages;
        long bytes;
        synchronized (this.statistics) {
            messages = this.statistics.messagesReceived;
            bytes = this.statistics.bytesReceived;
        }
        ((TextView) findViewById(R.id.settings_network_usage_messages_received)).setText(Long.toString(messages));
        ((TextView) findViewById(R.id.settings_network_usage_bytes_received)).setText(Formatter.formatShortFileSize(this, bytes));
    }

    /** Sets the counts back to zero; showUsage shows the zeros at once. */
    public void resetUsage(boolean showUsage) {
        synchronized (this.statistics) {
            this.statistics.messagesReceived = 0;
            this.statistics.bytesReceived = 0;
        }
        if (showUsage) {
            showUsage();
        }
    }
}
