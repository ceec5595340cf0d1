/*
 * Shared do-nothing Runnable; the private constructor keeps INSTANCE the only instance.
 */
package payments.ui.listeners;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {}

    @Override
    public void run() {
        // Intentionally empty.
    }
}
