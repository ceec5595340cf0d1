package com.lanvedor.util;

import android.content.Context;

import java.io.File;

/**
 * Loads the app's native library. Returns false where the library is absent, so the parts that
 * need it (native crash dumps, the ANR detector) are skipped.
 */
public class AppLibLoader {
    public static final AppLibLoader INSTANCE = new AppLibLoader();
    public static final String LIBRARY = "lanvedor";

    private Boolean loaded;

    public synchronized boolean load(Context context) {
        if (loaded == null) {
            File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(LIBRARY));
            if (!file.exists()) {
                Log.w("applibloader/absent " + file);
                loaded = false;
            } else {
                try {
                    System.load(file.getAbsolutePath());
                    loaded = true;
                } catch (UnsatisfiedLinkError e) {
                    Log.e("applibloader/load failed", e);
                    loaded = false;
                }
            }
        }
        return loaded;
    }
}
