package app.gdrive.listeners;

import android.os.Bundle;

import com.lanvedor.gdrive.SettingsGoogleDrive;
import com.lanvedor.util.Log;

import app.gdrive.listeners.errors.DriveException;

/**
 * Runs off the main thread: asks Drive for the account's last backup and shows when it was made
 * and its size.
 */
public final class SettingsDriveOpenRunnable implements Runnable {
    private final SettingsGoogleDrive settings;

    public SettingsDriveOpenRunnable(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        SettingsGoogleDrive settings = this.settings;
        String account = settings.service.getAccount();
        if (account == null) {
            return;
        }
        Bundle backup;
        try {
            backup = settings.service.findBackup(account);
        } catch (DriveException e) {
            Log.w("gdrive-settings/last-backup/failed", e);
            return;
        }
        long time = backup == null ? 0 : backup.getLong("backup_time");
        long size = backup == null ? 0 : backup.getLong("total_download_size");
        settings.runOnUiThread(() -> settings.showLastBackup(time, size));
    }
}
