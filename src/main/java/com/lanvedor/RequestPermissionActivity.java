package com.lanvedor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import app.ui.system.PermissionChecker;

/**
 * The storage check that screens showing the app's media files make before they show them: up to
 * Android 9 the files need the storage permission; from Android 10 the app's own files need none.
 */
public class RequestPermissionActivity {
    public static boolean hasPermissions(Activity activity, PermissionChecker checker) {
        return Build.VERSION.SDK_INT >= 29
                || checker.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
