package app.ui.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.system.ConnectionState;

import java.util.Locale;

/** The app's stored settings and state, and the time they are measured against. */
public class ClockSource {
    public static volatile ClockSource instance;

    public final SharedPreferences preferences;

    public ClockSource(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ClockSource getInstance() {
        if (instance == null) {
            synchronized (ClockSource.class) {
                if (instance == null) {
                    instance = new ClockSource(PreferenceManager.getDefaultSharedPreferences(ConnectionState.INSTANCE.context));
                }
            }
        }
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** The locale text is shown in, e.g. "en_US". */
    public String getLocaleName() {
        return Locale.getDefault().toString();
    }

    /** Read receipts are sent unless the user turned them off. */
    public boolean isReadReceiptsEnabled() {
        return this.preferences.getBoolean("read_receipts_enabled", true);
    }

    /** The wait before the closed conversation banner may show again; 0 if it was never closed. */
    public long getBannerBackoffTime() {
        return this.preferences.getLong("md_banner_show_backoff_time", 0L);
    }
}
