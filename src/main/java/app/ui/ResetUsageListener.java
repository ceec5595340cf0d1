package app.ui;

import android.content.DialogInterface;

import com.lanvedor.SettingsNetworkUsage;

public final class ResetUsageListener implements DialogInterface.OnClickListener {
    private final SettingsNetworkUsage.ResetUsageConfirmationDialog dialog;

    public ResetUsageListener(SettingsNetworkUsage.ResetUsageConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null getActivity() makes the click a no-op; a non-null result of another type fails the cast.
        SettingsNetworkUsage usage = (SettingsNetworkUsage) this.dialog.getActivity();
        if (usage != null) {
            usage.resetUsage(true);
        }
    }
}
