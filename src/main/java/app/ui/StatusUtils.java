package app.ui;

/**
 * The status helpers the ranking is built with; it holds the one instance.
 */
public final class StatusUtils {
    public static final StatusUtils INSTANCE = new StatusUtils();

    private StatusUtils() {
    }
}
