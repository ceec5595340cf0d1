package com.lanvedor.breakpad;

import android.content.Context;

import java.io.File;

/**
 * Native crash reporting: the app's native library writes a minidump of each native crash into
 * the dump directory. Used only once that library has loaded.
 */
public class BreakpadManager {
    public static File dumpDir;

    /** Sets up the native library's crash handling state before install(). */
    public static native void prepare();

    public static void install(Context context) {
        dumpDir = new File(context.getCacheDir(), "minidumps");
        dumpDir.mkdirs();
        setUpBreakpad(dumpDir.getAbsolutePath());
    }

    private static native void setUpBreakpad(String dumpPath);
}
