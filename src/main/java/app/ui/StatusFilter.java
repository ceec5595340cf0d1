/*
 * Matches a contact jid against a search index. The ChatInfo comes from the supplied map, or from
 * the chat cache when the map has no entry. Jids that JidUtils says to skip are refused, and the
 * rest are checked by the index against the fixed jid list with a true flag.
 */
package app.ui;

import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.search.ChatSearchIndex;

import java.util.List;
import java.util.Map;

public class StatusFilter implements JidPredicate {
    public final ChatSearchIndex queue;
    public final ChatCache chatStore;
    public final Map<ContactJid, ChatInfo> statusMap;
    public final List<String> jids;

    public StatusFilter(ChatSearchIndex queue, ChatCache chatStore, Map<ContactJid, ChatInfo> statusMap, List<String> jids) {
        this.queue = queue;
        this.chatStore = chatStore;
        this.statusMap = statusMap;
        this.jids = jids;
    }

    @Override
    public boolean matches(ContactJid contactJid) {
        // A map entry takes precedence over the cache, and the cache result is then dereferenced
        // directly.
        ChatInfo chatInfo = this.statusMap.get(contactJid);
        if (chatInfo == null) {
            chatInfo = this.chatStore.getChatInfo(contactJid);
        }
        // Skipped jids never match, whatever the index says.
        return !JidUtils.shouldSkipJid(chatInfo.getJid()) && this.queue.isMatch(chatInfo, this.jids, true);
    }
}
