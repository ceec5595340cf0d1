package app.ui.contacts.sync;

import android.util.Pair;

import app.call.signal.IqNode;
import app.call.signal.BaseIqHandler;
import app.reader.XmppConnection;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;
import app.ui.net.BackoffTimer;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Asks the server, over the chat connection, whether a phone number has an account: a "get" iq in
 * the "w:sync" space with one "user" child for the number's jid, answered with the user's "type"
 * ("in" when it has an account, "out" when not). Failed queries make the shared backoff timer wait
 * longer before the next one.
 */
public class SyncQueryRunner {
    public static volatile SyncQueryRunner instance;

    public final XmppConnection connection;
    public final BackoffTimer backoffTimer;

    public SyncQueryRunner(XmppConnection connection, BackoffTimer backoffTimer) {
        this.connection = connection;
        this.backoffTimer = backoffTimer;
    }

    public static SyncQueryRunner getInstance() {
        if (instance == null) {
            synchronized (SyncQueryRunner.class) {
                if (instance == null) {
                    instance = new SyncQueryRunner(XmppConnection.getInstance(), BackoffTimer.getInstance());
                }
            }
        }
        return instance;
    }

    public Pair<SyncResult, SyncContact> query(SyncQueryType type, String phoneNumber) {
        SyncContact contact = new SyncContact();
        try {
            contact.jid = UserJid.get(phoneNumber);
        } catch (InvalidJidException e) {
            Log.w("sync-query/" + type + "/invalid " + phoneNumber);
            return Pair.create(SyncResult.FAILED, contact);
        }
        IqNode answer;
        try {
            answer = this.connection.sendIq("get", "w:sync",
                    XmppConnection.node("user", new String[]{"jid", contact.jid.getRawString(), "context", type.name()}, null, null));
        } catch (IOException e) {
            Log.w("sync-query/" + type + "/failed", e);
            this.backoffTimer.onFailure();
            return Pair.create(SyncResult.FAILED, contact);
        }
        if ("error".equals(answer.getAttribute("type").value)) {
            int code = BaseIqHandler.errorCode(answer);
            Log.w("sync-query/" + type + "/error " + code);
            this.backoffTimer.onFailure();
            return Pair.create(code == 429 ? SyncResult.RATE_LIMITED : SyncResult.FAILED, contact);
        }
        this.backoffTimer.onSuccess();
        IqNode user = answer.getChild("user");
        contact.type = user != null && user.getAttribute("type") != null && "in".equals(user.getAttribute("type").value) ? 1 : 2;
        return Pair.create(SyncResult.UP_TO_DATE_CHANGED, contact);
    }
}
