package app.reader;

import android.os.Bundle;

import app.call.signal.BaseIqHandler;
import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.ui.util.ListenerSet;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A request about the account's two-step PIN, sent by the connection's handler: arg1 102 sets the
 * PIN and email (an empty PIN removes both), 106 asks whether they are set. The server's answer
 * goes through the reader's callbacks (onSetTwoFactorAuthConfirmation, onTwoFactorAuthResponse,
 * onTwoFactorAuthError) to the connection's handler, which hands it to the listeners here.
 */
public class TwoFactorAuthRequest {
    public static final int SET = 102;
    public static final int ERROR = 103;
    public static final int GET = 106;

    public static final ListenerSet<Listener> listeners = new ListenerSet<>();

    public final String code;
    public final String email;

    public interface Listener {
        void onTwoFactorAuthSet(String code, String email);

        void onTwoFactorAuthState(boolean code, boolean email);

        void onTwoFactorAuthError(int errorCode);
    }

    public TwoFactorAuthRequest(String code, String email) {
        this.code = code;
        this.email = email;
    }

    public void send(XmppConnection connection, int what) throws IOException {
        IqNode request = what == SET ? XmppConnection.node("2fa", null, new IqNode[]{
                XmppConnection.node("code", null, null, this.code.getBytes(StandardCharsets.UTF_8)),
                XmppConnection.node("email", null, null, this.email.getBytes(StandardCharsets.UTF_8))}, null)
                : XmppConnection.node("2fa", null, null, null);
        IqNode iq = XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", what == SET ? "set" : "get",
                "xmlns", "account"}, new IqNode[]{request}, null);
        connection.sendIq(iq, new Answer(new XmppReaderThread.ReaderCallbacks(connection.messageHandler), this, what));
    }

    /**
     * An answer the connection's handler took from the reader (the event code and its Bundle).
     */
    public static void onAnswer(int event, Bundle bundle) {
        for (Listener listener : listeners.listeners) {
            if (event == SET) {
                listener.onTwoFactorAuthSet(bundle.getString("code"), bundle.getString("email"));
            } else if (event == GET) {
                listener.onTwoFactorAuthState(bundle.getBoolean("code"), bundle.getBoolean("email"));
            } else {
                listener.onTwoFactorAuthError(bundle.getInt("errorCode"));
            }
        }
    }

    public static final class Answer extends BaseIqHandler {
        public final XmppReaderThread.ReaderCallbacks callbacks;
        public final TwoFactorAuthRequest request;
        public final int what;

        public Answer(XmppReaderThread.ReaderCallbacks callbacks, TwoFactorAuthRequest request, int what) {
            this.callbacks = callbacks;
            this.request = request;
            this.what = what;
        }

        @Override
        public void onSuccess(IqNode node) {
            if (this.what == SET) {
                this.callbacks.onSetTwoFactorAuthConfirmation(this.request.code, this.request.email);
                return;
            }
            IqNode state = node.getChild("2fa");
            this.callbacks.onTwoFactorAuthResponse(state != null && isSet(state, "code"), state != null && isSet(state, "email"));
        }

        @Override
        public void onErrorResponse(IqNode node) {
            IqNode error = node.getChild("error");
            CapabilityEntry text = error == null ? null : error.getAttribute("text");
            this.callbacks.onTwoFactorAuthError(this.request.code, this.request.email, errorCode(node), text == null ? null : text.value);
        }

        public static boolean isSet(IqNode node, String name) {
            CapabilityEntry entry = node.getAttribute(name);
            return entry != null && "1".equals(entry.value);
        }
    }
}
