/*
 * Runnable that calls the task's static connect; SettingsConnectListener submits it to the task's
 * executor.
 */
package app.gdrive.listeners;

public final class ConnectRunnable implements Runnable {
    private final GoogleDriveTask task;

    public ConnectRunnable(GoogleDriveTask googleDriveTask) {
        this.task = googleDriveTask;
    }

    @Override
    public final void run() {
        GoogleDriveTask.connect(this.task);
    }
}
