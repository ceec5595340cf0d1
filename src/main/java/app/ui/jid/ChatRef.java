package app.ui.jid;

/**
 * A chat with members: a group or a broadcast list.
 */
public abstract class ChatRef extends ContactJid {
    ChatRef(String id, String server, int type) {
        super(id, server, 0, type);
    }
}
