package app.velrevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contacts database in the app's databases folder: one row per known chat (contacts, groups,
 * broadcast lists) and the participants of each group.
 */
public class ContactsDatabase extends SQLiteOpenHelper {
    public static final String NAME = "contacts.db";
    static final int VERSION = 1;

    public ContactsDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT NOT NULL UNIQUE,"
                + " contact_name TEXT, display_name TEXT, push_name TEXT, status TEXT, description TEXT,"
                + " phone_contact_id INTEGER, lookup_key TEXT, is_registered INTEGER NOT NULL DEFAULT 0,"
                + " synced INTEGER NOT NULL DEFAULT 0, verified INTEGER NOT NULL DEFAULT 0,"
                + " verified_level INTEGER NOT NULL DEFAULT 0, type INTEGER NOT NULL DEFAULT 0,"
                + " blocked INTEGER NOT NULL DEFAULT 0, photo TEXT, last_message_time INTEGER NOT NULL DEFAULT 0,"
                + " admin_only INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE group_participants (group_jid TEXT NOT NULL, user_jid TEXT NOT NULL,"
                + " admin INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (group_jid, user_jid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
