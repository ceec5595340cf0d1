package app.ui;

import app.call.signal.message.AlbumMessage;
import app.core.ChatSession;

import java.io.File;
import java.util.List;

/**
 * A sending of several media messages together, as an album: the messages in their order, the one
 * being made ready now, the encrypted file made of each to go up, and whether all are made.
 */
public class GroupInfo extends ChatSession {
    public final List<AlbumMessage> messages;
    public final File[] encrypted;
    public int current;
    public boolean ready;

    public GroupInfo(List<AlbumMessage> messages) {
        super(messages.get(0).key.getRemoteJid());
        this.messages = messages;
        this.encrypted = new File[messages.size()];
    }

    public AlbumMessage getMessage() {
        return this.messages.get(this.current);
    }
}
