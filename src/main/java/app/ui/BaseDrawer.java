package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.QueryParams;
import app.call.signal.StringPair;
import app.reader.XmppConnection;
import app.time.Clock;
import app.ui.chat.ChatManager;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.ui.signal.group.GroupFactory;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;

import java.util.List;
import java.util.Map;

/**
 * Creating a group: run() asks the server for a new group of the own account with the subject and
 * participants. Once the server answers, the participants it took are kept, the group's chat is
 * made and the chat list told, and then onGroupCreated runs with the new group's jid. jid is what
 * the requester knows the creation by; a refused request goes to onError with the server's code
 * (0 when it could not be sent). A linked computer's request (pair: the computer's jid and the
 * request's id) gets the new group's jid, or the code, under that id; the connection's WebResponder
 * answers only the ids a computer sent.
 */
public class BaseDrawer implements Runnable, QueryParams {
    public final Clock clock;
    public final ChatManager chat;
    public final DeliveryTracker deliveryTracker;
    public final GroupStore groupStore;
    public final GroupFactory groupFactory;
    public final MessageFilter messageFilter;
    public final Jid jid;
    public final String subject;
    public final List participants;
    public final StringPair pair;
    public long sentTime;

    public BaseDrawer(Clock clock, ChatManager chat, DeliveryTracker deliveryTracker, GroupStore groupStore, GroupFactory groupFactory,
                      MessageFilter messageFilter, Jid jid, String subject, List participants, StringPair pair) {
        this.clock = clock;
        this.chat = chat;
        this.deliveryTracker = deliveryTracker;
        this.groupStore = groupStore;
        this.groupFactory = groupFactory;
        this.messageFilter = messageFilter;
        this.jid = jid;
        this.subject = subject;
        this.participants = participants;
        this.pair = pair;
    }

    @Override
    public void run() {
        this.sentTime = this.clock.now();
        Log.i("group/create " + this.jid + " participants=" + this.participants.size());
        this.chat.createGroup(this.subject, this.participants, this);
    }

    @Override
    public void onGroupInfo(GroupJid groupJid, UserJid creator, long creationTime, String subject, long subjectTime,
                            String subjectOwner, String type, Map participants, int size, String description) {
        this.groupStore.setParticipants(groupJid, GroupSync.members(participants));
        this.groupFactory.createChat(groupJid, subject);
        onGroupCreated(groupJid);
    }

    public void onGroupCreated(Jid jid) {
        Log.i("group/create/done " + this.jid + " as " + jid + " in " + (this.clock.now() - this.sentTime) + " ms");
        this.messageFilter.notifyConversationsListChanged();
        if (this.pair != null) {
            XmppConnection.getInstance().webResponder.sendResult(this.pair.second, XmppConnection.node("group", new String[]{"jid", jid.getRawString()}, null, null));
        }
    }

    @Override
    public void onError(int code) {
        Log.w("group/create/failed " + this.jid + " code=" + code);
        if (this.pair != null) {
            XmppConnection.getInstance().webResponder.sendError(this.pair.second, code);
        }
    }
}
