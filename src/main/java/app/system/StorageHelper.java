package app.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.media.download.StoragePermissionRequest;
import d.g.t.AppContext;

/**
 * What the phone's shared storage allows: whether it is there, and whether the app may write it.
 */
public class StorageHelper {
    public static volatile StorageHelper instance;

    public final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    public static StorageHelper getInstance() {
        if (instance == null) {
            synchronized (StorageHelper.class) {
                if (instance == null) {
                    instance = new StorageHelper(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    /** The shared storage is mounted and writable. */
    public boolean hasPrimaryStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean hasPermission() {
        return this.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True while the app may not write the shared storage; the permission is then asked for
     * through the request.
     */
    public boolean needsPermission(StoragePermissionRequest request) {
        if (hasPermission()) {
            return false;
        }
        request.run();
        return true;
    }
}
