package app.ui;

import app.call.signal.Message2;
import app.ui.jid.ContactJid;

import java.util.List;

/** What a search of a chat found: the chat, the text searched and its messages that hold it, oldest first. */
public class ConversationResult {
    public final ContactJid jid;
    public final String text;
    public final List<Message2> messages;

    public ConversationResult(ContactJid jid, String text, List<Message2> messages) {
        this.jid = jid;
        this.text = text;
        this.messages = messages;
    }
}
