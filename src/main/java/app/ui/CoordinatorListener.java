package app.ui;

import app.reader.XmppConnection;
import app.util.Receiver;

import com.lanvedor.util.Log;

import java.io.IOException;

/** Once the app has started with an own account, connects it to the chat server. */
public final class CoordinatorListener implements Receiver<AppCoordinator> {
    private final AppCoordinator coordinator;

    public CoordinatorListener(AppCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void accept(AppCoordinator started) {
        AccountInfo account = this.coordinator.accountInfo;
        if (account.selfJid == null || this.coordinator.connectionTracker.isConnected) {
            return;
        }
        try {
            XmppConnection.getInstance().connect(account.selfJid);
        } catch (IOException e) {
            Log.w("coordinator/connect failed " + XmppConnection.serverAddress(), e);
        }
    }
}
