package app.ui.Fa;

import android.content.res.Configuration;

/** Holds state derived from the current configuration; App clears it when the configuration changes. */
public class AppStateHolder {
    private static volatile AppStateHolder instance;

    public Configuration cache;

    public static AppStateHolder getInstance() {
        if (instance == null) {
            synchronized (AppStateHolder.class) {
                if (instance == null) {
                    instance = new AppStateHolder();
                }
            }
        }
        return instance;
    }
}
