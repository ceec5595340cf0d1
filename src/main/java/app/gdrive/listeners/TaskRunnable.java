/*
 * Runnable that only finishes the held task; ProgressFinishRunnable also stops it first.
 */
package app.gdrive.listeners;

public final class TaskRunnable implements Runnable {
    private final GoogleDriveTask task;

    public TaskRunnable(GoogleDriveTask googleDriveTask) {
        this.task = googleDriveTask;
    }

    @Override
    public final void run() {
        this.task.finish();
    }
}
