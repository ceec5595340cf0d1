package app.core;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import d.g.t.AppContext;

/** The Android system services the app asks for, from the application's context. */
public class SystemServices {
    public static volatile SystemServices instance;

    public final Context context;

    public SystemServices(Context context) {
        this.context = context;
    }

    public static SystemServices getInstance() {
        if (instance == null) {
            synchronized (SystemServices.class) {
                if (instance == null) {
                    instance = new SystemServices(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public ClipboardManager getClipboardManager() {
        return (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
