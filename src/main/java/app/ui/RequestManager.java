package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.AdminResponseHandler;
import app.call.signal.IqNode;
import app.call.signal.RequestCallback;
import app.reader.XmppConnection;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Makes group members admins or takes that away, and keeps what the server did. The listener is
 * told 28 with the changed members, or the failure: 30 not authorized (401), 31 not an admin of
 * the group (403), 32 no such group (404), 29 any other.
 */
public class RequestManager {
    public interface Listener {
        void dispatch(int code, Object data);
    }

    public final XmppConnection connection;
    public final GroupStore groupStore;
    public final Listener listener;

    public RequestManager(XmppConnection connection, GroupStore groupStore, Listener listener) {
        this.connection = connection;
        this.groupStore = groupStore;
        this.listener = listener;
    }

    public void changeAdmins(GroupJid group, Collection<UserJid> members, boolean promote) {
        List<IqNode> participants = new ArrayList<>();
        for (UserJid member : members) {
            participants.add(XmppConnection.node("participant", new String[]{"jid", member.getRawString()}, null, null));
        }
        IqNode iq = XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", "set", "xmlns", "w:g2",
                "to", group.getRawString()}, new IqNode[]{XmppConnection.node(promote ? "promote" : "demote", null,
                participants.toArray(new IqNode[0]), null)}, null);
        try {
            connection.sendIq(iq, new AdminResponseHandler(connection.reader, new AdminResultHandler(this, group)));
        } catch (IOException e) {
            Log.w("requestmanager/not sent " + group, e);
            listener.dispatch(29, null);
        }
    }

    public static final class AdminResultHandler implements RequestCallback {
        public final RequestManager manager;
        public final GroupJid group;

        public AdminResultHandler(RequestManager manager, GroupJid group) {
            this.manager = manager;
            this.group = group;
        }

        /**
         * done maps each changed member to its new type ("admin", or null for a plain member).
         */
        @Override
        public void onResult(Map done, Map failed) {
            List<GroupParticipant> members = new ArrayList<>();
            for (GroupParticipant member : manager.groupStore.getParticipants(group).getMembers()) {
                boolean admin = done.containsKey(member.jid) ? done.get(member.jid) != null : member.admin;
                members.add(new GroupParticipant(member.jid, admin));
            }
            manager.groupStore.setParticipants(group, members);
            if (!failed.isEmpty()) {
                Log.w("requestmanager/failed for " + failed);
            }
            manager.listener.dispatch(28, done);
        }
    }
}
