package app.velrevo;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.ui.AccountInfo;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;

/**
 * What the message database tells of each chat and contact: the chats there are and whether
 * they are in use, when a chat was last active, how many messages came in from a contact and
 * when the last did, and whether the account is still in a group.
 */
public class ReceiptStore {
    public static volatile ReceiptStore instance;

    public final DbHelper dbHelper;
    public final GroupStore groupStore;
    public final AccountInfo accountInfo;

    public ReceiptStore(DbHelper dbHelper, GroupStore groupStore, AccountInfo accountInfo) {
        this.dbHelper = dbHelper;
        this.groupStore = groupStore;
        this.accountInfo = accountInfo;
    }

    public static ReceiptStore getInstance() {
        if (instance == null) {
            synchronized (ReceiptStore.class) {
                if (instance == null) {
                    instance = new ReceiptStore(DbHelper.getInstance(), GroupStore.getInstance(), AccountInfo.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The chats that are not hidden.
     */
    public List<ContactJid> getChatJids() {
        List<ContactJid> jids = new ArrayList<>();
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT raw_string_jid FROM chat_view WHERE hidden IS NULL OR hidden = 0", null)) {
            while (cursor.moveToNext()) {
                ContactJid jid = ContactJid.fromString(cursor.getString(0));
                if (jid != null) {
                    jids.add(jid);
                }
            }
        }
        return jids;
    }

    /**
     * The chat exists and is not hidden.
     */
    public boolean isActive(ContactJid jid) {
        return count("SELECT _id FROM chat_view WHERE raw_string_jid = ? AND (hidden IS NULL OR hidden = 0)", jid.getRawString()) > 0;
    }

    /**
     * The time of the chat's newest message, 0 when it has none.
     */
    public long getLastActivity(ContactJid jid) {
        return longValue("SELECT MAX(timestamp) FROM available_messages_view WHERE key_remote_jid = ?", jid.getRawString());
    }

    /**
     * How many messages came in from the contact, in its own chat or in a group.
     */
    public int getReceiptCount(ContactJid sender) {
        return (int) longValue("SELECT COUNT(*) FROM available_messages_view WHERE key_from_me = 0 AND (remote_resource = ? OR (key_remote_jid = ? AND remote_resource IS NULL))",
                sender.getRawString(), sender.getRawString());
    }

    /**
     * When the contact's newest incoming message came, 0 when none did.
     */
    public long getLastReceiptTime(ContactJid sender) {
        return longValue("SELECT MAX(timestamp) FROM available_messages_view WHERE key_from_me = 0 AND (remote_resource = ? OR (key_remote_jid = ? AND remote_resource IS NULL))",
                sender.getRawString(), sender.getRawString());
    }

    /**
     * A message came in from the contact, or in the chat (a group's from any member).
     */
    public boolean hasReceipt(ContactJid jid) {
        return longValue("SELECT COUNT(*) FROM available_messages_view WHERE key_from_me = 0 AND (remote_resource = ? OR key_remote_jid = ?)",
                jid.getRawString(), jid.getRawString()) > 0;
    }

    /**
     * The account is among the group's participants.
     */
    public boolean isActiveGroup(GroupJid group) {
        for (UserJid participant : this.groupStore.getParticipants(group).getParticipants()) {
            if (this.accountInfo.isFiltered(participant)) {
                return true;
            }
        }
        return false;
    }

    private int count(String sql, String... args) {
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery(sql, args)) {
            return cursor.getCount();
        }
    }

    private long longValue(String sql, String... args) {
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }
}
