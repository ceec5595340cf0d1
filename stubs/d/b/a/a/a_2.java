package d.b.a.a;

/**
 * Stand-in for a library's one-time set-up that the shell calls once logging has started: it
 * records that it ran, so a second call does nothing.
 */
public final class a_2 {
    public static boolean initialized;

    public static synchronized void a() {
        initialized = true;
    }
}
