/*
 * On every state change, hands a ConnectRunnable for the held task to the task's own executor; the
 * event itself is never inspected.
 */
package app.gdrive.listeners;

import app.events.StateChangeEvent;
import app.state.StateMonitor;
import app.util.AsyncTaskRunner;

public final class SettingsConnectListener implements StateMonitor.Listener {
    private final GoogleDriveTask task;

    public SettingsConnectListener(GoogleDriveTask googleDriveTask) {
        this.task = googleDriveTask;
    }

    @Override
    public final void onStateChanged(StateChangeEvent event) {
        GoogleDriveTask googleDriveTask = this.task;
        ((AsyncTaskRunner) googleDriveTask.taskExecutor).execute(new ConnectRunnable(googleDriveTask));
    }
}
