package app.ui;

import android.database.Cursor;

import app.ui.jid.ContactJid;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;

import java.util.ArrayList;

/** The archived chats: the chats marked hidden in the message database. */
public class ArchivedChatStore {
    private static volatile ArchivedChatStore instance;

    public final DbHelper dbHelper;

    public ArchivedChatStore(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static ArchivedChatStore getInstance() {
        if (instance == null) {
            synchronized (ArchivedChatStore.class) {
                if (instance == null) {
                    instance = new ArchivedChatStore(DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    /** The archived chats, the one with the newest message first. */
    public ArrayList<ContactJid> getArchivedChats() {
        ArrayList<ContactJid> jids = new ArrayList<>();
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT raw_string_jid FROM chat_view WHERE hidden = 1 ORDER BY (SELECT MAX(_id) FROM available_messages_view WHERE key_remote_jid = raw_string_jid) DESC", null)) {
            while (cursor.moveToNext()) {
                ContactJid jid = ContactJid.fromString(cursor.getString(0));
                if (jid != null) {
                    jids.add(jid);
                }
            }
        }
        return jids;
    }

    public int getArchivedCount() {
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT COUNT(*) FROM chat_view WHERE hidden = 1", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
