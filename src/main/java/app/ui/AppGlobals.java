package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import d.g.t.AppContext;

/**
 * The main thread's handler and the app's toasts.
 */
public class AppGlobals {
    public static volatile AppGlobals instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppGlobals(Context context) {
        this.context = context;
    }

    public static AppGlobals getInstance() {
        if (instance == null) {
            synchronized (AppGlobals.class) {
                if (instance == null) {
                    instance = new AppGlobals(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public void showToast(CharSequence text, int duration) {
        Toast.makeText(this.context, text, duration).show();
    }

    public void showToast(int textId, int duration) {
        Toast.makeText(this.context, textId, duration).show();
    }
}
