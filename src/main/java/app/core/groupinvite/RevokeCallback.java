package app.core.groupinvite;

import android.os.AsyncTask;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.IqNode;
import app.call.signal.StanzaBufferException;
import app.reader.XmppConnection;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Takes back the invites to the group that were sent to the participant: asks the server off the
 * main thread, then tells onSuccess (the participants whose invite is gone, and those it failed
 * for with the code) or onError (the code of a refused request, 0 when the server was not reached).
 */
public abstract class RevokeCallback extends AsyncTask<Void, Void, Void> {
    public final GroupJid groupJid;
    public final UserJid participantJid;
    public final Map<UserJid, String> revoked = new HashMap<>();
    public final Map<UserJid, Integer> failed = new HashMap<>();
    public int errorCode = -1;

    public RevokeCallback(GroupJid groupJid, UserJid participantJid) {
        this.groupJid = groupJid;
        this.participantJid = participantJid;
    }

    public abstract void onError(int code);

    public abstract void onSuccess(Set<UserJid> revoked, Map<UserJid, Integer> failed);

    @Override
    public Void doInBackground(Void... voids) {
        XmppConnection connection = XmppConnection.getInstance();
        try {
            IqNode answer = connection.sendIq(XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", "set",
                    "xmlns", "w:g2", "to", groupJid.getRawString()}, new IqNode[]{XmppConnection.node("revoke", null, new IqNode[]{
                    XmppConnection.node("participant", new String[]{"jid", participantJid.getRawString()}, null, null)}, null)}, null));
            if ("result".equals(answer.getAttribute("type").value)) {
                connection.reader.parse(UserJid.class, answer, revoked, failed, "revoke");
            } else {
                errorCode = BaseIqHandler.errorCode(answer);
            }
        } catch (IOException | StanzaBufferException e) {
            Log.w("groupinvite/revoke/failed " + groupJid, e);
            errorCode = 0;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (errorCode >= 0) {
            onError(errorCode);
        } else {
            onSuccess(revoked.keySet(), failed);
        }
    }
}
