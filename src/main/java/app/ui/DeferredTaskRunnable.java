package app.ui;

/**
 * Wraps a DeferredTask as a Runnable, so each run calls the task's execute method.
 */
public final class DeferredTaskRunnable implements Runnable {
    private final DeferredTask task;

    public DeferredTaskRunnable(DeferredTask task) {
        this.task = task;
    }

    public final void run() {
        this.task.execute();
    }
}
