package app.ui.pairing;

import java.io.IOException;

import app.call.signal.BaseIqHandler;
import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;

import com.lanvedor.util.Log;

/**
 * Asks the chat server to link a computer to the account: the computer waits on the server under
 * the ref its QR code shows, with the id of its browser. The answer names the device jid the
 * server gave the computer. The request is sent off the caller's thread.
 */
public class ChooserHelper {
    public static volatile ChooserHelper instance;

    public final XmppConnection connection;
    public final TaskExecutor executor;

    public ChooserHelper(XmppConnection connection, TaskExecutor executor) {
        this.connection = connection;
        this.executor = executor;
    }

    public static ChooserHelper getInstance() {
        if (instance == null) {
            synchronized (ChooserHelper.class) {
                if (instance == null) {
                    instance = new ChooserHelper(XmppConnection.getInstance(), AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The server's answer goes to the handler, on the connection's reader thread; when the request
     * can't be sent, the handler's onError gets code 0.
     */
    public void sendPairRequest(String ref, String browserId, BaseIqHandler handler) {
        this.executor.execute(() -> {
            if (!this.connection.tracker.isConnected) {
                Log.w("pairing/not-connected");
                handler.onError(0);
                return;
            }
            IqNode iq = XmppConnection.node("iq", new String[]{"id", this.connection.nextIqId(), "type", "set", "xmlns", "w:web"},
                    new IqNode[]{XmppConnection.node("pair", new String[]{"ref", ref, "browser", browserId}, null, null)}, null);
            try {
                this.connection.sendIq(iq, handler);
            } catch (IOException e) {
                Log.w("pairing/send-failed", e);
                handler.onError(0);
            }
        });
    }
}
