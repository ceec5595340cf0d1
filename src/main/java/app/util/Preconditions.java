package app.util;

import android.os.Looper;
import android.view.View;

import com.lanvedor.util.Log;

/** Checks of arguments, state and threads; each throws when its condition does not hold. */
public final class Preconditions {
    /** TRUE while the app is starting: set when the base context attaches, cleared by App.onCreate. */
    public static volatile Boolean cachedBoolean;

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T extends View> T checkViewNotNull(T view) {
        if (view == null) {
            throw new NullPointerException("view not found");
        }
        return view;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkOnMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    public static void checkNotMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }

    /** Logs a failed assertion instead of throwing. */
    public static void logAssertion(boolean expression, String message) {
        if (!expression) {
            Log.e("assertion failed: " + message, new Throwable());
        }
    }
}
