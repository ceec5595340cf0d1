package app.core;

import app.ui.jid.ContactJid;

/**
 * One sending of messages to a chat, kept while its media is made ready and uploaded.
 */
public class ChatSession {
    public final ContactJid chatJid;

    public ChatSession(ContactJid chatJid) {
        this.chatJid = chatJid;
    }
}
