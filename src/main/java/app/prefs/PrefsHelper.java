package app.prefs;

import app.ui.core.ClockSource;

/** Writes one value to the app's settings. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static void putLong(ClockSource settings, String key, long value) {
        settings.preferences.edit().putLong(key, value).apply();
    }

    public static void putInt(ClockSource settings, String key, int value) {
        settings.preferences.edit().putInt(key, value).apply();
    }
}
