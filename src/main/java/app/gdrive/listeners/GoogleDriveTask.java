package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveService;
import com.lanvedor.util.Log;

import app.TransferMonitor;
import app.events.StateChangeEvent;
import app.events.TransferEvent;
import app.state.StateMonitor;
import app.util.TaskExecutor;

/**
 * One backup run. It starts once the network allows it (only over Wi-Fi when so set), is stopped
 * when the network goes, and starts again on the next change, until the backup is stored, fails
 * for another reason than the network, or the run is finished.
 */
public class GoogleDriveTask {
    public final GoogleDriveService service;
    public final TaskExecutor taskExecutor;
    public final DownloadCallback callback;
    public final boolean wifiOnly;
    public final SettingsConnectListener stateListener = new SettingsConnectListener(this);
    public final TransferListener transferListener = new TransferListener(this);
    public boolean running;
    public boolean finished;
    public int filesSent;
    private boolean networkLost;

    public GoogleDriveTask(GoogleDriveService service, TaskExecutor taskExecutor, DownloadCallback callback, boolean wifiOnly) {
        this.service = service;
        this.taskExecutor = taskExecutor;
        this.callback = callback;
        this.wifiOnly = wifiOnly;
    }

    public void start() {
        StateMonitor.getInstance().register(this.stateListener);
        TransferMonitor.getInstance().register(this.transferListener);
        this.taskExecutor.execute(new ConnectRunnable(this));
    }

    public static void connect(GoogleDriveTask task) {
        boolean allowed = isAllowed(task);
        synchronized (task) {
            if (task.finished) {
                return;
            }
            if (task.running) {
                if (!allowed) {
                    Log.i("gdrive-task/network-lost");
                    task.networkLost = true;
                    task.stop();
                }
                return;
            }
            if (!allowed) {
                Log.i("gdrive-task/waiting-for-network wifiOnly=" + task.wifiOnly);
                return;
            }
            task.running = true;
        }
        boolean stored = task.service.backup(task.callback);
        boolean networkLost;
        synchronized (task) {
            task.running = false;
            networkLost = task.networkLost;
            task.networkLost = false;
        }
        // A run that failed, without losing the network, while the network still allows it failed
        // for good; a run broken off by a network loss starts again now if the network allows it
        // again, otherwise the next network change starts it again.
        if (stored || (!networkLost && isAllowed(task))) {
            task.finish();
        } else if (networkLost && isAllowed(task)) {
            task.taskExecutor.execute(new ConnectRunnable(task));
        }
    }

    private static boolean isAllowed(GoogleDriveTask task) {
        StateChangeEvent state = StateMonitor.getInstance().getState();
        return state.connected && (!task.wifiOnly || state.wifi);
    }

    /** Breaks off the transfer running now; the run may start again. */
    public void stop() {
        if (this.running) {
            this.service.cancel();
        }
    }

    /** Ends the run: it no longer follows the network and never starts again. */
    public void finish() {
        synchronized (this) {
            if (this.finished) {
                return;
            }
            this.finished = true;
        }
        StateMonitor.getInstance().unregister(this.stateListener);
        TransferMonitor.getInstance().unregister(this.transferListener);
        Log.i("gdrive-task/finished files=" + this.filesSent);
    }

    public void onTransferComplete(TransferEvent event) {
        if (event.upload) {
            synchronized (this) {
                this.filesSent++;
            }
        }
    }
}
