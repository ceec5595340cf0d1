package app.ui.velrevo;

import android.database.Cursor;

import app.ui.jid.ContactJid;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;
import app.velrevo.MessageStore;

/**
 * Queries a chat's stored media messages: pictures, animated pictures, videos, sounds and
 * documents, newest first.
 */
public class ProtocolTreeNode {
    public static volatile ProtocolTreeNode instance;

    public static final String MEDIA_TYPES = "1, 2, 3, 9, 13, 25, 26, 28, 29";

    public final DbHelper dbHelper;

    public ProtocolTreeNode(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static ProtocolTreeNode getInstance() {
        if (instance == null) {
            synchronized (ProtocolTreeNode.class) {
                if (instance == null) {
                    instance = new ProtocolTreeNode(DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Rows of MessageStore.COLUMNS; the caller closes the cursor.
     */
    public Cursor getMediaCursor(ContactJid chatJid) {
        try (DbTransaction tx = this.dbHelper.beginReadTransaction()) {
            return tx.db.rawQuery("SELECT " + MessageStore.COLUMNS + " FROM available_messages_view WHERE key_remote_jid = ? AND media_wa_type IN (" + MEDIA_TYPES + ") ORDER BY _id DESC",
                    new String[]{chatJid.getRawString()});
        }
    }
}
