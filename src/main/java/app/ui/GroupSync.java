package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.GroupInfoHandler;
import app.call.signal.IqNode;
import app.call.signal.QueryParams;
import app.reader.XmppConnection;
import app.ui.jid.GroupJid;
import app.ui.signal.group.GroupFactory;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for a group's info when a message shows the stored group is out of date (the
 * own account is not among its stored participants), and keeps the participants it answers with;
 * the group's chat is named by the subject it answers.
 */
public class GroupSync {
    public static volatile GroupSync instance;

    public final XmppConnection connection;
    public final GroupStore groupStore;
    public final ChatNotifier chatNotifier;

    public GroupSync(XmppConnection connection, GroupStore groupStore, ChatNotifier chatNotifier) {
        this.connection = connection;
        this.groupStore = groupStore;
        this.chatNotifier = chatNotifier;
    }

    public static GroupSync getInstance() {
        if (instance == null) {
            synchronized (GroupSync.class) {
                if (instance == null) {
                    instance = new GroupSync(XmppConnection.getInstance(), GroupStore.getInstance(), ChatNotifier.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the chat's group now; reason says why, for the log (7: a group the own
     * account has just made).
     */
    public void request(ChatInfo chat, int reason) {
        Log.i("groupsync/request " + chat.jid + " reason=" + reason);
        sync((GroupJid) chat.jid, AccountInfo.getInstance().selfJid);
    }

    public void sync(GroupJid group, UserJid self) {
        IqNode iq = XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", "get", "xmlns", "w:g2",
                "to", group.getRawString()}, new IqNode[]{XmppConnection.node("query", null, null, null)}, null);
        try {
            connection.sendIq(iq, new GroupInfoHandler(connection.reader, new Answer(this, group, self)));
        } catch (IOException e) {
            Log.w("groupsync/not sent " + group, e);
        }
    }

    /** The participants of a group's info answer: each jid, an admin where its value is set. */
    public static List<GroupParticipant> members(Map<?, ?> participants) {
        List<GroupParticipant> members = new ArrayList<>();
        for (Map.Entry<?, ?> participant : participants.entrySet()) {
            members.add(new GroupParticipant((UserJid) participant.getKey(), participant.getValue() != null));
        }
        return members;
    }

    public static final class Answer implements QueryParams {
        public final GroupSync sync;
        public final GroupJid group;
        public final UserJid self;

        public Answer(GroupSync sync, GroupJid group, UserJid self) {
            this.sync = sync;
            this.group = group;
            this.self = self;
        }

        @Override
        public void onGroupInfo(GroupJid groupJid, UserJid creator, long creationTime, String subject, long subjectTime,
                                String subjectOwner, String type, Map participants, int size, String description) {
            List<GroupParticipant> members = members(participants);
            sync.groupStore.setParticipants(groupJid, members);
            Log.i("groupsync/" + groupJid + " subject=" + subject + " members=" + members.size() + "/" + size
                    + " self=" + participants.containsKey(self));
            GroupFactory.getInstance().createChat(groupJid, subject);
        }

        /**
         * A group the server does not know (404) or no longer lets this account see (403) is kept
         * without participants.
         */
        @Override
        public void onError(int code) {
            Log.w("groupsync/error " + group + " code=" + code);
            if (code == 404 || code == 403) {
                sync.groupStore.setParticipants(group, new ArrayList<GroupParticipant>());
                sync.chatNotifier.notifyChatUpdated(group, 0, 2);
            }
        }
    }
}
