package app.search;

import android.text.TextUtils;

import app.ui.AccountInfo;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The names a chat is shown and found under. A contact is shown by its address book name, a
 * group, list or business by its own name, anyone else by the phone number.
 */
public class ChatSearchIndex {
    private static volatile ChatSearchIndex instance;

    public final ContactStore2 contactStore;
    public final GroupStore groupStore;
    public final AccountInfo accountInfo;

    public ChatSearchIndex(ContactStore2 contactStore, GroupStore groupStore, AccountInfo accountInfo) {
        this.contactStore = contactStore;
        this.groupStore = groupStore;
        this.accountInfo = accountInfo;
    }

    public static ChatSearchIndex getInstance() {
        if (instance == null) {
            synchronized (ChatSearchIndex.class) {
                if (instance == null) {
                    instance = new ChatSearchIndex(ContactStore2.getInstance(), GroupStore.getInstance(), AccountInfo.getInstance());
                }
            }
        }
        return instance;
    }

    /** Whether the jid is the own account's, whose chat is not one with another. */
    public boolean contains(ContactJid jid) {
        return this.accountInfo.isFiltered(jid);
    }

    public String getDisplayName(ChatInfo chat) {
        if (!TextUtils.isEmpty(chat.contactName)) {
            return chat.contactName;
        }
        if (!TextUtils.isEmpty(chat.displayName)) {
            return chat.displayName;
        }
        String number = chat.getPhoneNumber();
        return number != null ? number : chat.jid.user;
    }

    // A contact's first name; anyone else by the display name.
    public String getShortName(ChatInfo chat) {
        if (!TextUtils.isEmpty(chat.contactName)) {
            String name = chat.contactName.trim();
            int space = name.indexOf(' ');
            return space > 0 ? name.substring(0, space) : name;
        }
        return getDisplayName(chat);
    }

    // The name shown beside the verified badge: the business's own name before the address book's.
    public String getAlternateName(ChatInfo chat) {
        return !TextUtils.isEmpty(chat.displayName) ? chat.displayName : getDisplayName(chat);
    }

    public String getPushName(ChatInfo chat) {
        return chat.pushName;
    }

    public String getStatusText(ChatInfo chat) {
        return chat.status == null ? "" : chat.status;
    }

    /**
     * Whether every term is found in the chat's names: at the start of one of their words, or
     * anywhere in them unless prefixOnly. A term of digits is also found in the phone number.
     */
    public boolean isMatch(ChatInfo chat, List<String> terms, boolean prefixOnly) {
        List<String> words = new ArrayList<>();
        addWords(words, chat.contactName);
        addWords(words, chat.displayName);
        if (TextUtils.isEmpty(chat.contactName)) {
            addWords(words, chat.pushName);
        }
        String number = chat.getPhoneNumber();
        for (String term : terms) {
            String wanted = normalize(term);
            if (wanted.isEmpty()) {
                continue;
            }
            boolean found = number != null && TextUtils.isDigitsOnly(wanted) && number.contains(wanted);
            for (int i = 0; !found && i < words.size(); i++) {
                found = prefixOnly ? words.get(i).startsWith(wanted) : words.get(i).contains(wanted);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The names of a group's or list's members but the own account, in name order, joined by ", ". */
    public String loadStatus(ChatRef group) {
        List<String> names = new ArrayList<>();
        for (GroupParticipant member : this.groupStore.getParticipants(group).getMembers()) {
            UserJid jid = member.jid;
            if (!this.accountInfo.isFiltered(jid)) {
                names.add(getShortName(this.contactStore.getContactInfo(jid)));
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        return TextUtils.join(", ", names);
    }

    private static void addWords(List<String> words, String name) {
        if (!TextUtils.isEmpty(name)) {
            for (String word : normalize(name).split("\\s+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
    }

    // Lower case without accents, so "José" is found by "jose".
    private static String normalize(String text) {
        String decomposed = Normalizer.normalize(text.trim(), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
