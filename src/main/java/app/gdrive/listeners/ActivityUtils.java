package app.gdrive.listeners;

import android.app.Activity;

public final class ActivityUtils {
    /** True once the activity is finishing or destroyed, when no fragment work may start on it. */
    public static boolean isDestroyed(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
