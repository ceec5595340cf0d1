package app.media.download;

import android.Manifest;
import android.app.Activity;

import app.system.StorageHelper;

/**
 * Asks the user, from the activity, to let the app write the shared storage.
 */
public class StoragePermissionRequest implements Runnable {
    public static final int REQUEST_CODE = 151;

    public final StorageHelper storageHelper;
    public final Activity activity;

    public StoragePermissionRequest(StorageHelper storageHelper, Activity activity) {
        this.storageHelper = storageHelper;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }
}
