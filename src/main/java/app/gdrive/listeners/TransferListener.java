/*
 * Adapts the held task to the transfer monitor's listener interface, passing each transfer event
 * unchanged to the task's onTransferComplete.
 */
package app.gdrive.listeners;

import app.TransferMonitor;
import app.events.TransferEvent;

public final class TransferListener implements TransferMonitor.Listener {
    private final GoogleDriveTask task;

    public TransferListener(GoogleDriveTask googleDriveTask) {
        this.task = googleDriveTask;
    }

    @Override
    public final void onTransfer(TransferEvent event) {
        this.task.onTransferComplete(event);
    }
}
