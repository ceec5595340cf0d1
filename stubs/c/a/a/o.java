package c.a.a;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Thin class for AppCompatDelegate's default night mode. The app writes the mode here; the
 * activity base c.a.a.m hands it on to AppCompatDelegate before each screen is created.
 */
public final class o {
    public static int a = AppCompatDelegate.getDefaultNightMode();
}
