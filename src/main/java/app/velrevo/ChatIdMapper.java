package app.velrevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import app.ui.jid.ContactJid;

/**
 * Maps a chat jid to the _id of its row in the chat table, the chat_row_id other tables store.
 */
public class ChatIdMapper {
    /**
     * Set once the chat table holds a row for every chat, so chat row ids can be relied on.
     */
    public static final String READY_PROPERTY = "chat_ready";

    public static volatile ChatIdMapper instance;

    public final DbHelper dbHelper;
    public final PropertyStore properties;
    private final Map<ContactJid, Long> rowIds = new HashMap<>();

    public ChatIdMapper(DbHelper dbHelper, PropertyStore properties) {
        this.dbHelper = dbHelper;
        this.properties = properties;
    }

    public static ChatIdMapper getInstance() {
        if (instance == null) {
            synchronized (ChatIdMapper.class) {
                if (instance == null) {
                    instance = new ChatIdMapper(DbHelper.getInstance(), PropertyStore.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        String value = this.properties.getProperty(READY_PROPERTY);
        return value != null && Long.parseLong(value) >= 1;
    }

    /**
     * -1 when the chat has no row.
     */
    public synchronized long getChatRowId(ContactJid jid) {
        Long cached = this.rowIds.get(jid);
        if (cached != null) {
            return cached;
        }
        long rowId = -1;
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT _id FROM chat WHERE raw_string_jid = ?", new String[]{jid.getRawString()})) {
            if (cursor.moveToFirst()) {
                rowId = cursor.getLong(0);
            }
        }
        if (rowId != -1) {
            this.rowIds.put(jid, rowId);
        }
        return rowId;
    }

    /**
     * The chat's row id, making the row first when it has none. values, when not null, are
     * written into the row as well.
     */
    public synchronized long writeChat(ContactJid jid, String rawJid, ContentValues values) {
        long rowId = getChatRowId(jid);
        try (DbTransaction tx = this.dbHelper.beginTransaction()) {
            if (rowId == -1) {
                ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
                row.put("raw_string_jid", rawJid);
                rowId = tx.db.insertWithOnConflict("chat", null, row, SQLiteDatabase.CONFLICT_IGNORE);
                if (rowId == -1) {
                    this.rowIds.remove(jid);
                    return getChatRowId(jid);
                }
                this.rowIds.put(jid, rowId);
            } else if (values != null && values.size() > 0) {
                tx.db.update("chat", values, "_id = ?", new String[]{Long.toString(rowId)});
            }
        }
        return rowId;
    }
}
