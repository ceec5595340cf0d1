package app.velrevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.jid.ChatRef;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.group.GroupParticipant;
import app.velrevo.group.GroupParticipants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The participants of the groups and broadcast lists, kept in the contacts database. */
public class GroupStore {
    private static volatile GroupStore instance;

    public final ContactsDatabase database;

    public GroupStore(ContactsDatabase database) {
        this.database = database;
    }

    public static GroupStore getInstance() {
        if (instance == null) {
            synchronized (GroupStore.class) {
                if (instance == null) {
                    instance = new GroupStore(ContactStore2.getInstance().database);
                }
            }
        }
        return instance;
    }

    // Whether the group's participants are known here.
    public boolean contains(GroupJid group) {
        try (Cursor cursor = this.database.getReadableDatabase().query("group_participants", new String[]{"user_jid"},
                "group_jid = ?", new String[]{group.getRawString()}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    public GroupParticipants getParticipants(ChatRef group) {
        List<GroupParticipant> members = new ArrayList<>();
        try (Cursor cursor = this.database.getReadableDatabase().query("group_participants", new String[]{"user_jid", "admin"},
                "group_jid = ?", new String[]{group.getRawString()}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                UserJid jid = UserJid.fromString(cursor.getString(0));
                if (jid != null) {
                    members.add(new GroupParticipant(jid, cursor.getInt(1) != 0));
                }
            }
        }
        return new GroupParticipants(members);
    }

    /** Replaces the group's participants with the given ones. */
    public void setParticipants(ChatRef group, Collection<GroupParticipant> members) {
        SQLiteDatabase db = this.database.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("group_participants", "group_jid = ?", new String[]{group.getRawString()});
            for (GroupParticipant member : members) {
                ContentValues values = new ContentValues();
                values.put("group_jid", group.getRawString());
                values.put("user_jid", member.jid.getRawString());
                values.put("admin", member.admin ? 1 : 0);
                db.insertWithOnConflict("group_participants", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
