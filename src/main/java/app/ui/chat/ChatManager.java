package app.ui.chat;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.CallNodeParser;
import app.call.signal.GroupInfoHandler;
import app.call.signal.IqNode;
import app.call.signal.QueryParams;
import app.reader.XmppConnection;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Sends the app's requests about groups to the chat server, on the connection's own thread; each
 * answer goes to the request's handler. A request that can't be sent (no connection) is answered
 * with error code 0.
 */
public class ChatManager {
    public static volatile ChatManager instance;

    public final XmppConnection connection;

    public ChatManager(XmppConnection connection) {
        this.connection = connection;
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager(XmppConnection.getInstance());
                }
            }
        }
        return instance;
    }

    /** Asks for a new group of the own account with the subject and participants (jids). */
    public void createGroup(String subject, Collection participants, QueryParams callback) {
        send(null, XmppConnection.node("create", new String[]{"subject", subject}, participantNodes(participants), null),
                reader -> new GroupInfoHandler(reader, callback));
    }

    /** Asks for the participants (jids) to be added to the group. */
    public void addParticipants(GroupJid group, Collection participants, Function<CallNodeParser, BaseIqHandler> handlerMaker) {
        send(group, XmppConnection.node("add", null, participantNodes(participants), null), handlerMaker);
    }

    /** Asks for the group's subject to be the one given. */
    public void setSubject(GroupJid group, String subject, Function<CallNodeParser, BaseIqHandler> handlerMaker) {
        send(group, XmppConnection.node("subject", null, null, subject.getBytes(StandardCharsets.UTF_8)), handlerMaker);
    }

    public static IqNode[] participantNodes(Collection participants) {
        List<IqNode> nodes = new ArrayList<>();
        for (Object participant : participants) {
            nodes.add(XmppConnection.node("participant", new String[]{"jid", ((Jid) participant).getRawString()}, null, null));
        }
        return nodes.toArray(new IqNode[0]);
    }

    /**
     * Sends a "w:g2" set request with the child, to the group when one is named; the answer goes
     * to the handler made for the connection's reader.
     */
    public void send(Jid group, IqNode request, Function<CallNodeParser, BaseIqHandler> handlerMaker) {
        this.connection.requestHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseIqHandler handler = handlerMaker.apply(connection.reader);
                String[] attributes = group == null
                        ? new String[]{"id", connection.nextIqId(), "type", "set", "xmlns", "w:g2"}
                        : new String[]{"id", connection.nextIqId(), "type", "set", "xmlns", "w:g2", "to", group.getRawString()};
                try {
                    if (connection.reader == null || !connection.tracker.isConnected) {
                        throw new IOException("not connected");
                    }
                    connection.sendIq(XmppConnection.node("iq", attributes, new IqNode[]{request}, null), handler);
                } catch (IOException e) {
                    Log.w("chatmanager/not sent " + request.tag + " " + group, e);
                    handler.onError(0);
                }
            }
        });
    }
}
