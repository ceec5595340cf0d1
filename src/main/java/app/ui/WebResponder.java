package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.ui.jid.Jid;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the requests of the computers linked to the account: each answer goes back to the
 * computer that asked, under the request's id, as its result or an error code.
 */
public class WebResponder {

    public final XmppConnection connection;
    public final Map<String, Jid> requesters = new HashMap<>();

    public WebResponder(XmppConnection connection) {
        this.connection = connection;
    }

    public synchronized void onRequest(Jid from, String id) {
        requesters.put(id, from);
    }

    public void sendResult(String id, IqNode... children) {
        send(id, new String[]{"type", "result"}, children.length == 0 ? null : children);
    }

    public void sendError(String id, int code) {
        send(id, new String[]{"type", "error", "code", Integer.toString(code)}, null);
    }

    public void send(String id, String[] attributes, IqNode[] children) {
        Jid to;
        synchronized (this) {
            to = requesters.remove(id);
        }
        if (to == null) {
            Log.w("web/answer to no request " + id);
            return;
        }
        String[] all = new String[attributes.length + 4];
        all[0] = "to";
        all[1] = to.getRawString();
        all[2] = "id";
        all[3] = id;
        System.arraycopy(attributes, 0, all, 4, attributes.length);
        try {
            connection.send(XmppConnection.node("web", all, children, null));
        } catch (IOException e) {
            Log.w("web/answer-not-sent " + id, e);
        }
    }
}
