package app.velrevo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The props table: named values of the message database, read through a cache.
 */
public class PropertyStore {
    public static volatile PropertyStore instance;

    public final DbHelper dbHelper;
    private final Map<String, String> cache = new HashMap<>();

    public PropertyStore(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static PropertyStore getInstance() {
        if (instance == null) {
            synchronized (PropertyStore.class) {
                if (instance == null) {
                    instance = new PropertyStore(DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The stored value, or null when none is stored.
     */
    public synchronized String getProperty(String key) {
        if (this.cache.containsKey(key)) {
            return this.cache.get(key);
        }
        String value = null;
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT value FROM props WHERE key = ?", new String[]{key})) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        }
        this.cache.put(key, value);
        return value;
    }

    public synchronized void setProperty(String key, long value) {
        ContentValues values = new ContentValues(2);
        values.put("key", key);
        values.put("value", Long.toString(value));
        try (DbTransaction tx = this.dbHelper.beginTransaction()) {
            tx.db.replaceOrThrow("props", null, values);
        }
        this.cache.put(key, Long.toString(value));
    }

    public synchronized void removeProperty(String key) {
        try (DbTransaction tx = this.dbHelper.beginTransaction()) {
            tx.db.delete("props", "key = ?", new String[]{key});
        }
        this.cache.put(key, null);
    }
}
