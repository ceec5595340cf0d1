package app;

import app.events.TransferEvent;
import app.ui.util.ListenerSet;

/** Tells its listeners of each whole file moved to or from Drive. */
public class TransferMonitor extends ListenerSet<TransferMonitor.Listener> {
    private static volatile TransferMonitor instance;

    public interface Listener {
        void onTransfer(TransferEvent event);
    }

    public static TransferMonitor getInstance() {
        if (instance == null) {
            synchronized (TransferMonitor.class) {
                if (instance == null) {
                    instance = new TransferMonitor();
                }
            }
        }
        return instance;
    }

    public void notifyTransfer(TransferEvent event) {
        for (Listener listener : this.listeners) {
            listener.onTransfer(event);
        }
    }
}
