package app.velrevo;

import app.ui.jid.Jid;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The one ChatInfo object of each chat jid, so that flags set on it (a refresh already queued, a
 * photo already fetched) hold for everyone who asks for that chat. A jid asked for the first time
 * is read from the contacts database, or gets a blank ChatInfo when it is not stored.
 */
public class ChatCache {
    public final ContactStore2 store;
    final ConcurrentHashMap<Jid, ChatInfo> chats = new ConcurrentHashMap<>();

    ChatCache(ContactStore2 store) {
        this.store = store;
    }

    public static ChatCache getInstance() {
        return ContactStore2.getInstance().chatCache;
    }

    public ChatInfo getChatInfo(Jid jid) {
        ChatInfo chat = this.chats.get(jid);
        if (chat == null) {
            chat = this.store.read(jid);
            if (chat == null) {
                chat = new ChatInfo(jid);
            }
            ChatInfo earlier = this.chats.putIfAbsent(jid, chat);
            if (earlier != null) {
                chat = earlier;
            }
        }
        return chat;
    }
}
