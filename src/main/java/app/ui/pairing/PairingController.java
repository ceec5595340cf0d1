package app.ui.pairing;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.CallNodeParser;
import app.call.signal.IqNode;
import app.reader.RevokeProcessor;
import app.system.ConnectionState;
import app.ui.AppGlobals;
import app.ui.data.KeyStore;
import app.ui.jid.UserJid;
import app.ui.scanner.PermissionChecker;
import app.ui.scanner.QrScanner;

/**
 * Links the computer whose QR code is scanned. The code is "ref,browser id": the ref the
 * computer waits under on the chat server and the id of its browser. A code of another form
 * fails at once; else the server is asked to link the computer, and the computer is kept as
 * linked once the server names its device jid. The listener hears of each step on the main
 * thread.
 */
public class PairingController extends QrScanner {
    public final AppGlobals toaster;
    public final ConnectionState deviceInfo;
    public final ChooserHelper pairingStore;
    public final LinkStore linkStore;
    public final RevokeProcessor sessionStore;
    public final KeyStore keyStore;
    public final PermissionChecker listener;

    public PairingController(AppGlobals toaster, ConnectionState deviceInfo, ChooserHelper pairingStore, LinkStore linkStore,
                             RevokeProcessor sessionStore, KeyStore keyStore, PermissionChecker listener) {
        this.toaster = toaster;
        this.deviceInfo = deviceInfo;
        this.pairingStore = pairingStore;
        this.linkStore = linkStore;
        this.sessionStore = sessionStore;
        this.keyStore = keyStore;
        this.listener = listener;
    }

    @Override
    public void onCodeScanned(String code) {
        String[] parts = code.split(",", -1);
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            Log.w("pairing/not-a-link-code");
            this.toaster.handler.post(this.listener::onFailed);
            return;
        }
        String browserId = parts[1];
        this.listener.waiting = true;
        this.toaster.handler.post(this.listener::onStarted);
        this.pairingStore.sendPairRequest(parts[0], browserId, new BaseIqHandler() {
            @Override
            public void onSuccess(IqNode node) {
                IqNode device = node.getChild("device");
                UserJid jid = device == null ? null : UserJid.fromString(CallNodeParser.attribute(device, "jid"));
                if (jid == null) {
                    sendError(0, "no device jid in " + node);
                    return;
                }
                toaster.handler.post(() -> {
                    if (listener.waiting) {
                        listener.waiting = false;
                        Log.i("pairing/linked " + jid);
                        linkStore.add(jid, browserId);
                    }
                });
            }

            @Override
            public void onError(int code) {
                Log.w("pairing/refused code=" + code);
                toaster.handler.post(() -> {
                    if (listener.waiting) {
                        listener.waiting = false;
                        if (code == 0) {
                            listener.onFailed();
                        } else {
                            listener.onError(code);
                        }
                    }
                });
            }
        });
    }
}
