package app.ui.scanner;

/**
 * Ends a request that is still waiting for its answer as failed.
 */
public final class ScanTimeoutRunnable implements Runnable {
    private final PermissionChecker listener;

    public ScanTimeoutRunnable(PermissionChecker listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.waiting) {
            listener.waiting = false;
            listener.onFailed();
        }
    }
}
