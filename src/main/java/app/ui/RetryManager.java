package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.reader.XmppConnection;
import app.ui.jid.Jid;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Tells the server that an incoming message was handled (its ack), or why it was turned away
 * (an ack with the error's type and code), so the server does not hand it out again.
 */
public class RetryManager {
    public static volatile RetryManager instance;

    public final XmppConnection connection;

    public RetryManager(XmppConnection connection) {
        this.connection = connection;
    }

    public static RetryManager getInstance() {
        if (instance == null) {
            synchronized (RetryManager.class) {
                if (instance == null) {
                    instance = new RetryManager(XmppConnection.getInstance());
                }
            }
        }
        return instance;
    }

    public void sendReceipt(IncomingMessage incoming) {
        send(incoming.id, incoming.getRemoteJid(), incoming.getParticipant(), null, null);
    }

    /**
     * code may be null for a refusal that is not an error of the message itself (a delay).
     */
    public void sendReceiptWithError(IncomingMessage incoming, String type, String code) {
        send(incoming.id, incoming.getRemoteJid(), incoming.getParticipant(), type, code);
    }

    /**
     * The ack of a message that was stored before it could be acked, by its key.
     */
    public void sendDelayedReceipt(Message2 message) {
        send(message.key.id, message.key.getRemoteJid(), message.senderJid, null, null);
    }

    /**
     * The ack of a notification the server sent, by its key.
     */
    public void handle(app.call.signal.StanzaKey key) {
        IqNode ack = XmppConnection.node("ack", new String[]{"class", key.tag, "id", key.msgId, "type", String.valueOf(key.type)}, null, null);
        try {
            connection.send(ack);
        } catch (IOException e) {
            Log.w("retrymanager/ack not sent " + ack, e);
        }
    }

    public final void send(String id, Jid from, Jid participant, String type, String code) {
        ArrayList<String> attributes = new ArrayList<>();
        attributes.add("class");
        attributes.add("message");
        attributes.add("id");
        attributes.add(id);
        attributes.add("to");
        attributes.add(from.getRawString());
        if (participant != null) {
            attributes.add("participant");
            attributes.add(participant.getRawString());
        }
        if (type != null) {
            attributes.add("type");
            attributes.add(type);
        }
        if (code != null) {
            attributes.add("error");
            attributes.add(code);
        }
        IqNode ack = XmppConnection.node("ack", attributes.toArray(new String[0]), null, null);
        try {
            connection.send(ack);
        } catch (IOException e) {
            Log.w("retrymanager/ack not sent " + ack, e);
        }
    }
}
