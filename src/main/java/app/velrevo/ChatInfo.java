package app.velrevo;

import android.text.TextUtils;

import app.fieldstats.JidUtils;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

import java.util.List;

/**
 * One chat as the app knows it: a contact, a group or a broadcast list. The stored part is a row
 * of the contacts database (ContactStore2); the flags at the end live only as long as the object,
 * which ChatCache keeps one of per jid.
 */
public class ChatInfo {
    // type: a business account
    public static final int TYPE_BUSINESS = 3;

    public final Jid jid;
    // The name in the phone's address book; null when the jid is no address book contact.
    public String contactName;
    // The chat's own name: a group's subject, a list's name or a business's verified name.
    public String displayName;
    // The name the user gave itself.
    public String pushName;
    // The user's about text.
    public String status;
    // A group's description.
    public StatusInfo statusInfo;
    // The address book entry the contact comes from; null when there is none.
    public PhoneContact phoneContact;
    public boolean isRegistered;
    // The business name was checked against its certificate; verifiedLevel says how well.
    public boolean verified;
    public int verifiedLevel;
    public int type;
    public boolean blocked;
    // The id of the current profile photo; null when there is none.
    public String photo;
    public long lastMessageTime;
    // A group in which only admins may edit the group info.
    public boolean isAdmin;
    // The row id in the contacts database, -1 for a chat that is not stored.
    long rowId = -1;
    // The contact was checked with the server in a contacts sync.
    boolean synced;

    public volatile boolean refreshScheduled;
    public volatile boolean needsRefresh = true;
    public volatile boolean avatarFetched;
    public boolean selected;

    public ChatInfo(Jid jid) {
        this.jid = jid;
    }

    public Jid getJid() {
        return this.jid;
    }

    // The jid as the given kind, or null when it is of another kind.
    public <T extends Jid> T getJid(Class<T> cls) {
        return cls.isInstance(this.jid) ? cls.cast(this.jid) : null;
    }

    public boolean isGroup() {
        return JidUtils.isGroup(this.jid);
    }

    public boolean isBroadcastList() {
        return JidUtils.isBroadcastList(this.jid);
    }

    public String getPhoneNumber() {
        return JidUtils.getPhoneNumber(UserJid.of(this.jid));
    }

    public boolean isSynced() {
        return this.synced;
    }

    public boolean isAddressBookContact() {
        return this.phoneContact != null;
    }

    public boolean hasDisplayName() {
        return !TextUtils.isEmpty(this.contactName) || !TextUtils.isEmpty(this.displayName);
    }

    public boolean isBusiness() {
        return this.type == TYPE_BUSINESS;
    }

    public boolean isVerifiedBusiness() {
        return isBusiness() && this.verified;
    }

    // A verified name checked at the high level shows the verified badge.
    public boolean hasBadge() {
        return this.verified && this.verifiedLevel >= 2;
    }

    /** Whether the change touches one of the items, so a list showing them must be redrawn. */
    public static boolean matches(List<ChatInfo> items, Change change) {
        if (items == null || change.contact == null) {
            return false;
        }
        for (ChatInfo item : items) {
            if (change.affects(item)) {
                return true;
            }
        }
        return false;
    }

    public abstract static class Change {
        public final ChatInfo contact;

        public Change(ChatInfo contact) {
            this.contact = contact;
        }

        abstract boolean affects(ChatInfo item);
    }

    // A user's name changed: every chat with that user, on any device, shows it.
    public static class NameChange extends Change {
        public NameChange(ChatInfo contact) {
            super(contact);
        }

        @Override
        boolean affects(ChatInfo item) {
            return item.jid != null && (item.jid.equals(this.contact.jid) || JidUtils.sameUser(item.jid, this.contact.jid));
        }
    }

    // A chat's profile changed: only that chat shows it.
    public static class ProfileChange extends Change {
        public ProfileChange(ChatInfo contact) {
            super(contact);
        }

        @Override
        boolean affects(ChatInfo item) {
            return item.jid != null && item.jid.equals(this.contact.jid);
        }
    }

    public static class StatusInfo {
        public final String text;

        public StatusInfo(String text) {
            this.text = text;
        }
    }

    // The entry of the phone's contacts provider: the raw contact's id and the contact's lookup key.
    public static class PhoneContact {
        public final long id;
        public final String lookupKey;

        public PhoneContact(long id, String lookupKey) {
            this.id = id;
            this.lookupKey = lookupKey;
        }
    }
}
