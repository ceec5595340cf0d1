package app.reader;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.ErrorCallback;
import app.call.signal.GroupInfoHandler;
import app.call.signal.IqNode;
import app.call.signal.QueryParams;
import app.call.signal.StanzaBufferException;
import app.core.groupinvite.GroupPhotoCallback;
import app.core.groupinvite.InviteLookupCallback;
import app.core.messages.invite.InviteParams;
import app.ui.MessageFilter;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.signal.group.GroupFactory;
import app.util.Receiver;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A question to the server about an invite to a group, sent by the connection's handler (arg1 95
 * the group the invite is to, 96 its photo, 97 joining it). The handler waits for the answer, so a
 * future of the request is done once its callback was told.
 */
public class InviteRequest {
    public static final int LOOKUP = 95;
    public static final int PHOTO = 96;
    public static final int JOIN = 97;

    public final String id;
    public final InviteParams params;
    public InviteLookupCallback lookupCallback;
    public GroupPhotoCallback photoCallback;
    public Receiver<GroupJid> onJoined;
    public ErrorCallback onJoinError;
    public Runnable onTimeout;

    public InviteRequest(String id, InviteParams params) {
        this.id = id;
        this.params = params;
    }

    public void send(XmppConnection connection, int what) throws IOException {
        IqNode request;
        BaseIqHandler handler;
        if (what == LOOKUP) {
            request = XmppConnection.node("invite", new String[]{"code", params.code}, null, null);
            handler = new GroupInfoHandler(connection.reader, lookupCallback);
        } else if (what == PHOTO) {
            request = XmppConnection.node("picture", new String[]{"invite", params.code}, null, null);
            handler = new PhotoAnswer(photoCallback);
        } else {
            request = XmppConnection.node("accept", new String[]{"code", params.code, "expiration", Long.toString(params.expiration),
                    "admin", params.inviterJid.getRawString()}, null, null);
            handler = new GroupInfoHandler(connection.reader, new JoinAnswer(this, connection.jid));
        }
        IqNode iq = XmppConnection.node("iq", new String[]{"id", id, "type", what == JOIN ? "set" : "get", "xmlns", "w:g2",
                "to", params.groupJid.getRawString()}, new IqNode[]{request}, null);
        Waiter waiter = new Waiter(handler);
        connection.sendIq(iq, waiter);
        try {
            if (!waiter.done.await(XmppConnection.IQ_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w("invite/request/no-answer " + id);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        } catch (InterruptedException e) {
            throw new IOException("interrupted waiting for invite request " + id, e);
        }
    }

    /** Hands the answer on, then lets the waiting handler go. */
    public static final class Waiter extends BaseIqHandler {
        public final BaseIqHandler handler;
        public final CountDownLatch done = new CountDownLatch(1);

        public Waiter(BaseIqHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(IqNode node) throws StanzaBufferException {
            try {
                handler.onSuccess(node);
            } finally {
                done.countDown();
            }
        }

        @Override
        public void onErrorResponse(IqNode node) {
            try {
                handler.onErrorResponse(node);
            } finally {
                done.countDown();
            }
        }
    }

    public static final class PhotoAnswer extends BaseIqHandler {
        public final GroupPhotoCallback callback;

        public PhotoAnswer(GroupPhotoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(IqNode node) {
            IqNode picture = node.getChild("picture");
            callback.onPhoto(picture == null ? null : picture.data);
        }

        @Override
        public void onError(int code) {
            callback.onError(code);
        }
    }

    /**
     * The group joined, as the server answers: kept here (its participants, and its chat named by
     * its subject, as a member's is, with its description) before the requester is told, and the
     * chat lists told of it.
     */
    public static final class JoinAnswer implements QueryParams {
        public final InviteRequest request;
        public final UserJid self;

        public JoinAnswer(InviteRequest request, UserJid self) {
            this.request = request;
            this.self = self;
        }

        @Override
        public void onGroupInfo(GroupJid groupJid, UserJid creator, long creationTime, String subject, long subjectTime,
                                String subjectOwner, String type, Map participants, int size, String description) {
            List<GroupParticipant> members = new ArrayList<>();
            for (Object entry : participants.entrySet()) {
                Map.Entry<?, ?> participant = (Map.Entry<?, ?>) entry;
                members.add(new GroupParticipant((UserJid) participant.getKey(), participant.getValue() != null));
            }
            GroupStore.getInstance().setParticipants(groupJid, members);
            ChatInfo chat = GroupFactory.getInstance().createChat(groupJid, subject);
            chat.statusInfo = description == null ? null : new ChatInfo.StatusInfo(description);
            ContactStore2.getInstance().save(chat);
            Log.i("invite/joined " + groupJid + " members=" + members.size() + " self=" + participants.containsKey(self));
            request.onJoined.accept(groupJid);
            MessageFilter.instance.notifyConversationsListChanged();
        }

        @Override
        public void onError(int code) {
            request.onJoinError.onError(code);
        }
    }
}
