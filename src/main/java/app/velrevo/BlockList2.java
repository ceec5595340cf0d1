package app.velrevo;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.call.signal.Message2;
import app.core.store.StatusEntry;
import app.fieldstats.JidUtils;
import app.main.store.ChatFilter;
import app.time.Clock;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;

/**
 * The status store: every contact's live statuses, read from the status chat of the message
 * database, with how far the user has seen them (status_list). A status lives for one day.
 */
public class BlockList2 {
    /**
     * A status expires 24 hours (86400000 ms) after it was posted.
     */
    public static final long STATUS_LIFETIME = 86400000L;

    public static volatile BlockList2 instance;

    public final Clock clock;
    public final DbHelper dbHelper;

    public BlockList2(Clock clock, DbHelper dbHelper) {
        this.clock = clock;
        this.dbHelper = dbHelper;
    }

    public static BlockList2 getInstance() {
        if (instance == null) {
            synchronized (BlockList2.class) {
                if (instance == null) {
                    instance = new BlockList2(Clock.getInstance(), DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    public long getCurrentTime() {
        return this.clock.now();
    }

    /**
     * Receipts carry whole seconds, so the time is cut to the second, still in milliseconds.
     */
    public long toReceiptTime(long time) {
        return time - time % 1000L;
    }

    /**
     * From 24 hours after its time on, a status is expired.
     */
    public boolean isStatusExpired(Message2 message) {
        return getCurrentTime() - message.timestamp >= STATUS_LIFETIME;
    }

    /**
     * A live status of someone else that the user has not seen yet, so it may be marked seen.
     */
    public boolean isEligible(Message2 message) {
        if (message.key.fromMe || !JidUtils.isStatusJid(message.key.getRemoteJid()) || isStatusExpired(message)) {
            return false;
        }
        StatusEntry entry = find(message.getSenderJid());
        return entry != null && message.rowId > entry.lastReadMessageTableId;
    }

    /**
     * Null when the contact has no live status, so there is nothing to play.
     */
    public ChatFilter createFilter(UserJid jid) {
        StatusEntry entry = find(jid);
        if (entry == null) {
            return null;
        }
        return new ChatFilter(entry.lastReadMessageTableId);
    }

    /**
     * The contact's entry while it has a live status, else null. The own statuses stand under
     * the status jid.
     */
    public StatusEntry find(UserJid jid) {
        if (jid == null) {
            return null;
        }
        StatusEntry entry = readEntries(jid).get(jid);
        return entry == null || entry.isDeleted() ? null : entry;
    }

    /**
     * Every contact with a live status, and every contact the user has seen statuses of; the
     * latter are deleted entries once their statuses are gone.
     */
    public Collection<StatusEntry> getEntries() {
        return new ArrayList<>(readEntries(null).values());
    }

    /**
     * The entries of all contacts, or of one when only is set.
     */
    private Map<UserJid, StatusEntry> readEntries(UserJid only) {
        Map<UserJid, StatusEntry> entries = new LinkedHashMap<>();
        String status = AccountHolder.instance.getRawString();
        try (DbTransaction tx = this.dbHelper.beginReadTransaction()) {
            try (Cursor cursor = tx.db.rawQuery("SELECT key_remote_jid, last_read_message_table_id, last_read_receipt_sent_message_table_id FROM status_list", null)) {
                while (cursor.moveToNext()) {
                    UserJid jid = UserJid.fromString(cursor.getString(0));
                    if (jid == null || (only != null && !only.equals(jid))) {
                        continue;
                    }
                    StatusEntry entry = new StatusEntry(jid);
                    entry.lastReadMessageTableId = cursor.getLong(1);
                    entry.lastReadReceiptSentMessageTableId = cursor.getLong(2);
                    entries.put(jid, entry);
                }
            }
            try (Cursor cursor = tx.db.rawQuery("SELECT _id, key_from_me, remote_resource, timestamp FROM available_messages_view WHERE key_remote_jid = ? AND timestamp > ? AND status != -1 ORDER BY _id",
                    new String[]{status, Long.toString(getCurrentTime() - STATUS_LIFETIME)})) {
                while (cursor.moveToNext()) {
                    UserJid jid = cursor.getInt(1) == 1 ? AccountHolder.instance : UserJid.fromString(cursor.getString(2));
                    if (jid == null || (only != null && !only.equals(jid))) {
                        continue;
                    }
                    StatusEntry entry = entries.get(jid);
                    if (entry == null) {
                        entry = new StatusEntry(jid);
                        entries.put(jid, entry);
                    }
                    long rowId = cursor.getLong(0);
                    entry.count++;
                    if (rowId > entry.lastReadMessageTableId) {
                        entry.unseenCount++;
                    }
                    entry.lastMessageTableId = rowId;
                    entry.cutoffTimestamp = Math.max(entry.cutoffTimestamp, cursor.getLong(3));
                }
            }
        }
        return entries;
    }
}
