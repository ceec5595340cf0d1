package c.a.f;

/**
 * Thin class for appcompat's switch that lets vector drawables load from resources. The app sets
 * it; the activity base c.a.a.m hands it on to AppCompatDelegate.
 */
public final class Ga {
    public static boolean a;
}
