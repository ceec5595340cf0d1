package app.ui;

import android.text.TextUtils;

import app.search.ChatSearchIndex;
import app.velrevo.ChatInfo;

/** The names a chat's header shows: the full display name, and a short one that may not fit. */
public class ContactStore {
    private static volatile ContactStore instance;

    public final ChatSearchIndex names;

    public ContactStore(ChatSearchIndex names) {
        this.names = names;
    }

    public static ContactStore getInstance() {
        if (instance == null) {
            synchronized (ContactStore.class) {
                if (instance == null) {
                    instance = new ContactStore(ChatSearchIndex.getInstance());
                }
            }
        }
        return instance;
    }

    public String getDisplayName(ChatInfo chat) {
        return this.names.getDisplayName(chat);
    }

    // A contact's first name, or null for a chat that is not an address book contact.
    public String getName(ChatInfo chat) {
        return TextUtils.isEmpty(chat.contactName) ? null : this.names.getShortName(chat);
    }
}
