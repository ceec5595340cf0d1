package app.ui;

import com.lanvedor.Conversation;

import app.ui.jid.ContactJid;

/** Watches the chats for the chat screen: a change of its chat has the screen load it again on the main thread. */
public class ConversationHostTask extends MessageObservers.MessageObserver {
    public final Conversation host;

    public ConversationHostTask(Conversation host) {
        this.host = host;
    }

    @Override
    public void onChatUpdated(ContactJid jid) {
        if (this.host.jid.equals(jid)) {
            this.host.appGlobals.handler.post(new ConversationRefresher(this, jid));
        }
    }
}
