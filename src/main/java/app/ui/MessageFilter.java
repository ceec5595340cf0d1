package app.ui;

import app.ui.jid.ContactJid;
import app.ui.util.ListenerSet;

/**
 * The observers of the conversations list: told when the list changes (a chat added, as when a
 * group is created) and when one conversation changes.
 */
public class MessageFilter extends ListenerSet<MessageFilter.Listener> {
    public static final MessageFilter instance = new MessageFilter();

    public interface Listener {
        void onConversationsListChanged();

        void onConversationChanged(ContactJid jid);
    }

    public void notifyConversationsListChanged() {
        for (Listener listener : this.listeners) {
            listener.onConversationsListChanged();
        }
    }
}
