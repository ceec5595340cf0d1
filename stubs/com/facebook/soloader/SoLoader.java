// Stand-in for SoLoader, which unpacks and loads an app's native libraries; this build ships none, so init only records the context and flags.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public final class SoLoader {
    public static Context applicationContext;
    public static int flags;

    /**
     * Declares IOException like the library's, whose unpacking can fail; nothing here can.
     */
    public static synchronized void init(Context context, int flags) throws IOException {
        SoLoader.applicationContext = context.getApplicationContext();
        SoLoader.flags = flags;
    }
}
