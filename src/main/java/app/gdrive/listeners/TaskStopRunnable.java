/*
 * Runnable that only stops the held task; ProgressFinishRunnable stops and then finishes it.
 */
package app.gdrive.listeners;

public final class TaskStopRunnable implements Runnable {
    private final GoogleDriveTask task;

    public TaskStopRunnable(GoogleDriveTask googleDriveTask) {
        this.task = googleDriveTask;
    }

    @Override
    public final void run() {
        this.task.stop();
    }
}
