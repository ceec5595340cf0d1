/*
 * Stops the task and then finishes it; TaskStopRunnable and TaskRunnable each perform only one of
 * these steps.
 */
package app.gdrive.listeners;

public final class ProgressFinishRunnable implements Runnable {
    private final GoogleDriveTask task;

    public ProgressFinishRunnable(GoogleDriveTask googleDriveTask) {
        this.task = googleDriveTask;
    }

    @Override
    public final void run() {
        this.task.stop();
        this.task.finish();
    }
}
