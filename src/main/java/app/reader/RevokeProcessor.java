package app.reader;

import android.content.ContentValues;

import java.util.Map;

import app.call.signal.Message2;
import app.ui.jid.UserJid;
import app.velrevo.DbCursorHolder;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;

/**
 * Writes what the own account did with others' statuses to the message database: which status
 * of each sender it has seen (status_list, with the time on the message row), and the ranking
 * scores of the senders (status_ranking, the last scores written).
 */
public class RevokeProcessor {
    public static volatile RevokeProcessor instance;

    public final DbHelper dbHelper;

    public RevokeProcessor(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static RevokeProcessor getInstance() {
        if (instance == null) {
            synchronized (RevokeProcessor.class) {
                if (instance == null) {
                    instance = new RevokeProcessor(DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The status is seen at seenTime. Its sender's last seen status moves up to it, never back
     * to an older one; an own status has no sender and is not recorded.
     */
    public void save(Message2 status, long seenTime) {
        UserJid sender = status.getSenderJid();
        if (sender == null || status.rowId < 0) {
            return;
        }
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            tx.db.execSql("INSERT OR IGNORE INTO status_list(key_remote_jid, last_read_message_table_id, last_read_receipt_sent_message_table_id) VALUES (?, 0, 0)",
                    new Object[]{sender.getRawString()});
            tx.db.execSql("UPDATE status_list SET last_read_message_table_id = ? WHERE key_remote_jid = ? AND last_read_message_table_id < ?",
                    new Object[]{status.rowId, sender.getRawString(), status.rowId});
            tx.db.execSql("UPDATE messages SET read_device_timestamp = ? WHERE _id = ?", new Object[]{seenTime, status.rowId});
            holder.markSuccessful();
        }
    }

    /**
     * The scores replace the ones written before.
     */
    public void write(Map<UserJid, Double> scores) {
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            tx.db.delete("status_ranking", null, null);
            for (Map.Entry<UserJid, Double> score : scores.entrySet()) {
                ContentValues values = new ContentValues(2);
                values.put("key_remote_jid", score.getKey().getRawString());
                values.put("score", score.getValue());
                tx.db.insert("status_ranking", null, values);
            }
            holder.markSuccessful();
        }
    }
}
