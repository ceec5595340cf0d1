package d.g.t;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's stored preferences: the default ones (settings screens) and the app's own. */
public class AppPreferences {
    public static final String PREFS_NAME = "com.lanvedor_app_preferences";
    private static volatile AppPreferences instance;

    public final SharedPreferences defaultPrefs;
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
