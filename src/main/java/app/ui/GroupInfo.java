package app.ui;

import app.call.signal.message.AlbumMessage;
import app.core.ChatSession;

import java.util.List;

/**
 * A sending of several media messages together, as an album: the messages in their order, and
 * the one being made ready now.
 */
public class GroupInfo extends ChatSession {
    public final List<AlbumMessage> messages;
    public int current;

    public GroupInfo(List<AlbumMessage> messages) {
        super(messages.get(0).key.getRemoteJid());
        this.messages = messages;
    }

    public AlbumMessage getMessage() {
        return this.messages.get(this.current);
    }
}
