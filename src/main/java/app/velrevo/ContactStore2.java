package app.velrevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.AccountInfo;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

import com.lanvedor.util.Log;

import d.g.t.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats and contacts kept in the contacts database. getContactInfo always answers (a chat
 * that is not stored gets a blank ChatInfo); getContact answers only for stored chats.
 */
public class ContactStore2 {
    private static volatile ContactStore2 instance;

    static final String[] COLUMNS = {"_id", "jid", "contact_name", "display_name", "push_name", "status",
            "description", "phone_contact_id", "lookup_key", "is_registered", "synced", "verified",
            "verified_level", "type", "blocked", "photo", "last_message_time", "admin_only"};

    public final ContactsDatabase database;
    public final ChatCache chatCache;

    public ContactStore2(ContactsDatabase database) {
        this.database = database;
        this.chatCache = new ChatCache(this);
    }

    public static ContactStore2 getInstance() {
        if (instance == null) {
            synchronized (ContactStore2.class) {
                if (instance == null) {
                    instance = new ContactStore2(new ContactsDatabase(AppContext.INSTANCE.context));
                }
            }
        }
        return instance;
    }

    public ChatInfo getContactInfo(Jid jid) {
        return this.chatCache.getChatInfo(jid);
    }

    // The stored chat of the jid, the own account's own for its jid, or null when the database has none.
    public ChatInfo getContact(Jid jid) {
        AccountInfo account = AccountInfo.getInstance();
        if (account.me != null && account.me.jid.equals(jid)) {
            return account.me;
        }
        ChatInfo chat = this.chatCache.getChatInfo(jid);
        return chat.rowId >= 0 ? chat : null;
    }

    public boolean isBlocked(UserJid jid) {
        ChatInfo chat = getContact(jid);
        return chat != null && chat.blocked;
    }

    // Every stored chat, in the order they were stored.
    public List<ChatInfo> getAll() {
        List<ChatInfo> all = new ArrayList<>();
        try (Cursor cursor = this.database.getReadableDatabase().query("contacts", COLUMNS, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ContactJid jid = ContactJid.fromString(cursor.getString(1));
                if (jid == null) {
                    Log.w("contactstore/all/bad-jid " + cursor.getString(1));
                    continue;
                }
                ChatInfo chat = this.chatCache.chats.get(jid);
                if (chat == null) {
                    chat = fromRow(jid, cursor);
                    ChatInfo earlier = this.chatCache.chats.putIfAbsent(jid, chat);
                    if (earlier != null) {
                        chat = earlier;
                    }
                }
                all.add(chat);
            }
        }
        return all;
    }

    /** Stores the chat (a new row, or the jid's row updated) and makes it the cached one. */
    public void save(ChatInfo chat) {
        ContentValues values = new ContentValues();
        values.put("jid", chat.jid.getRawString());
        values.put("contact_name", chat.contactName);
        values.put("display_name", chat.displayName);
        values.put("push_name", chat.pushName);
        values.put("status", chat.status);
        values.put("description", chat.statusInfo == null ? null : chat.statusInfo.text);
        values.put("phone_contact_id", chat.phoneContact == null ? null : chat.phoneContact.id);
        values.put("lookup_key", chat.phoneContact == null ? null : chat.phoneContact.lookupKey);
        values.put("is_registered", chat.isRegistered ? 1 : 0);
        values.put("synced", chat.synced ? 1 : 0);
        values.put("verified", chat.verified ? 1 : 0);
        values.put("verified_level", chat.verifiedLevel);
        values.put("type", chat.type);
        values.put("blocked", chat.blocked ? 1 : 0);
        values.put("photo", chat.photo);
        values.put("last_message_time", chat.lastMessageTime);
        values.put("admin_only", chat.isAdmin ? 1 : 0);
        SQLiteDatabase db = this.database.getWritableDatabase();
        db.beginTransaction();
        try {
            int updated = db.update("contacts", values, "jid = ?", new String[]{chat.jid.getRawString()});
            if (updated == 0) {
                chat.rowId = db.insertOrThrow("contacts", null, values);
            } else if (chat.rowId < 0) {
                chat.rowId = readRowId(db, chat.jid);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        this.chatCache.chats.put(chat.jid, chat);
    }

    // The stored row of the jid, or null.
    ChatInfo read(Jid jid) {
        try (Cursor cursor = this.database.getReadableDatabase().query("contacts", COLUMNS, "jid = ?",
                new String[]{jid.getRawString()}, null, null, null)) {
            return cursor.moveToFirst() ? fromRow(jid, cursor) : null;
        }
    }

    private static long readRowId(SQLiteDatabase db, Jid jid) {
        try (Cursor cursor = db.query("contacts", new String[]{"_id"}, "jid = ?", new String[]{jid.getRawString()}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private static ChatInfo fromRow(Jid jid, Cursor cursor) {
        ChatInfo chat = new ChatInfo(jid);
        chat.rowId = cursor.getLong(0);
        chat.contactName = cursor.getString(2);
        chat.displayName = cursor.getString(3);
        chat.pushName = cursor.getString(4);
        chat.status = cursor.getString(5);
        chat.statusInfo = cursor.isNull(6) ? null : new ChatInfo.StatusInfo(cursor.getString(6));
        chat.phoneContact = cursor.isNull(7) ? null : new ChatInfo.PhoneContact(cursor.getLong(7), cursor.getString(8));
        chat.isRegistered = cursor.getInt(9) != 0;
        chat.synced = cursor.getInt(10) != 0;
        chat.verified = cursor.getInt(11) != 0;
        chat.verifiedLevel = cursor.getInt(12);
        chat.type = cursor.getInt(13);
        chat.blocked = cursor.getInt(14) != 0;
        chat.photo = cursor.getString(15);
        chat.lastMessageTime = cursor.getLong(16);
        chat.isAdmin = cursor.getInt(17) != 0;
        return chat;
    }
}
