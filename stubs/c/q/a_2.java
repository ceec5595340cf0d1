package c.q;

import android.content.Context;

import androidx.multidex.MultiDex;

/** Thin class for the multidex installer: hands on to androidx MultiDex. */
public final class a_2 {
    public static void b(Context context) {
        MultiDex.install(context);
    }
}
