package app.ui.system;

import android.content.Context;

import d.g.t.AppContext;

/** Whether the app holds an Android permission. */
public class PermissionChecker {
    public static volatile PermissionChecker instance;

    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public static PermissionChecker getInstance() {
        if (instance == null) {
            synchronized (PermissionChecker.class) {
                if (instance == null) {
                    instance = new PermissionChecker(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public int checkPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }
}
