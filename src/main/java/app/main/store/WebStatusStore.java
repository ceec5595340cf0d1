package app.main.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.call.signal.Message2;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import app.velrevo.BlockList2;
import app.velrevo.DbCursorHolder;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;
import app.velrevo.MessageStore;

/**
 * The statuses to play, read from the status chat, and the seen marks the playback writes to
 * status_list.
 */
public class WebStatusStore {
    public static volatile WebStatusStore instance;

    public final DbHelper dbHelper;
    public final MessageStore messageStore;
    public final BlockList2 statusStore;

    public WebStatusStore(DbHelper dbHelper, MessageStore messageStore, BlockList2 statusStore) {
        this.dbHelper = dbHelper;
        this.messageStore = messageStore;
        this.statusStore = statusStore;
    }

    public static WebStatusStore getInstance() {
        if (instance == null) {
            synchronized (WebStatusStore.class) {
                if (instance == null) {
                    instance = new WebStatusStore(DbHelper.getInstance(), MessageStore.getInstance(), BlockList2.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The contact's live statuses, oldest first; for the status jid, the user's own.
     */
    public List<Message2> getStatuses(UserJid jid) {
        List<Message2> statuses = new ArrayList<>();
        String since = Long.toString(this.statusStore.getCurrentTime() - BlockList2.STATUS_LIFETIME);
        String status = AccountHolder.instance.getRawString();
        String sql = "SELECT " + MessageStore.COLUMNS + " FROM available_messages_view WHERE key_remote_jid = ? AND timestamp > ? AND status != -1 AND ";
        String[] args;
        if (jid.equals(AccountHolder.instance)) {
            sql += "key_from_me = 1 ORDER BY _id";
            args = new String[]{status, since};
        } else {
            sql += "key_from_me = 0 AND remote_resource = ? ORDER BY _id";
            args = new String[]{status, since, jid.getRawString()};
        }
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                statuses.add(this.messageStore.readMessage(cursor, AccountHolder.instance));
            }
        }
        return statuses;
    }

    /**
     * Marks the status, and every earlier one of its sender, seen. True when it was not seen
     * before, so a seen time is to be saved; with sendReceipts the read receipt counts as sent
     * too.
     */
    public boolean markSeen(Message2 message, Message2 nextMessage, Message2 nextNextMessage, boolean sendReceipts) {
        UserJid sender = message.key.fromMe ? AccountHolder.instance : message.getSenderJid();
        if (sender == null || message.rowId <= 0) {
            return false;
        }
        String rawJid = sender.getRawString();
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            tx.db.execSql("INSERT OR IGNORE INTO status_list(key_remote_jid, last_read_message_table_id, last_read_receipt_sent_message_table_id) VALUES (?, 0, 0)", new Object[]{rawJid});
            SQLiteStatement seen = tx.db.compileStatement("UPDATE status_list SET last_read_message_table_id = ? WHERE key_remote_jid = ? AND last_read_message_table_id < ?");
            seen.bindLong(1, message.rowId);
            seen.bindString(2, rawJid);
            seen.bindLong(3, message.rowId);
            boolean changed;
            try {
                changed = seen.executeUpdateDelete() > 0;
            } finally {
                seen.close();
            }
            if (sendReceipts) {
                tx.db.execSql("UPDATE status_list SET last_read_receipt_sent_message_table_id = ? WHERE key_remote_jid = ? AND last_read_receipt_sent_message_table_id < ?", new Object[]{message.rowId, rawJid, message.rowId});
            }
            holder.markSuccessful();
            return changed;
        }
    }
}
