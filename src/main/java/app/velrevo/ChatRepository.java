package app.velrevo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvedor.util.Log;

import app.call.signal.IqNode;
import app.ui.jid.UserJid;
import d.g.t.AppContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The verified names of business chats, kept from the certificates they send. A certificate is a
 * "certificate" node with the serial and verified name as attributes. pendingJids holds the
 * businesses whose name is being looked up.
 */
public class ChatRepository {
    public static volatile ChatRepository instance;

    public final Set<UserJid> pendingJids = Collections.synchronizedSet(new HashSet<UserJid>());
    public final SQLiteOpenHelper database;

    public ChatRepository(SQLiteOpenHelper database) {
        this.database = database;
    }

    public static ChatRepository getInstance() {
        if (instance == null) {
            synchronized (ChatRepository.class) {
                if (instance == null) {
                    instance = new ChatRepository(new VerifiedNameDatabase(AppContext.INSTANCE.context));
                }
            }
        }
        return instance;
    }

    public VerifiedName getVerifiedName(UserJid jid) {
        try (Cursor cursor = database.getReadableDatabase().query("verified_names",
                new String[]{"serial", "name", "level", "certificate"}, "jid = ?",
                new String[]{jid.getRawString()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new VerifiedName(jid, cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getBlob(3));
        }
    }

    public void removeVerifiedName(UserJid jid) {
        database.getWritableDatabase().delete("verified_names", "jid = ?", new String[]{jid.getRawString()});
    }

    /**
     * Keeps the name and serial the certificate states, at the given level. A certificate that
     * can't be read is not kept, and false comes back. state tells why it is stored: 0 looked up,
     * 1 the serial changed, 2 the first one seen.
     */
    public boolean storeCertificate(UserJid jid, byte[] certificate, int level, int state) {
        long serial;
        String name;
        try {
            IqNode node = IqNode.fromBytes(certificate);
            if (!"certificate".equals(node.tag)) {
                throw new IllegalArgumentException("not a certificate: " + node.tag);
            }
            serial = Long.parseLong(node.requireAttribute("serial"));
            name = node.requireAttribute("name");
        } catch (Exception e) {
            Log.w("chatrepository/store-certificate/bad-certificate jid=" + jid + " state=" + state, e);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("jid", jid.getRawString());
        values.put("serial", serial);
        values.put("name", name);
        values.put("level", level);
        values.put("certificate", certificate);
        database.getWritableDatabase().insertWithOnConflict("verified_names", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.i("chatrepository/store-certificate jid=" + jid + " serial=" + serial + " level=" + level + " state=" + state);
        return true;
    }

    public void updateVerifiedLevel(UserJid jid, int level) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        database.getWritableDatabase().update("verified_names", values, "jid = ?", new String[]{jid.getRawString()});
    }

    public static class VerifiedNameDatabase extends SQLiteOpenHelper {
        public VerifiedNameDatabase(Context context) {
            super(context, "verified_names.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE verified_names (jid TEXT PRIMARY KEY, serial INTEGER NOT NULL,"
                    + " name TEXT, level INTEGER NOT NULL DEFAULT 0, certificate BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
