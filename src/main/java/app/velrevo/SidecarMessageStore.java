/*
 * Stores and reads per-message streaming sidecar blobs and their chunk lengths in
 * message_streaming_sidecar, keyed by message row id, with the older key-based
 * media_streaming_sidecar table as a fallback. Reads first resolve a message key to a stored
 * message and query by its row id. The legacy table is consulted only when that yields nothing,
 * and only while the property message_streaming_sidecar_timestamp is within
 * StreamingSidecarConfig.RECENT_WINDOW of the clock. Purging old rows clears the pending flag on
 * affected album messages, rewrites them in the cache and the messages table, deletes the rows,
 * and then tries to drop the legacy table once that window has passed.
 */
package app.velrevo;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteStatement;

import com.lanvedor.util.Log;

import app.ui.MediaMetadata;
import app.call.signal.Message2;
import app.call.signal.MessageSidecarHolder;
import app.call.signal.MessageSidecarHolder.Sidecar;
import app.call.signal.message.AlbumMessage;
import app.ui.jid.ContactJid;
import app.media.StreamingSidecarConfig;
import app.time.Clock;
import app.util.Preconditions;
import support.util.UpiPaymentLogger;

import java.io.IOException;

public class SidecarMessageStore {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile SidecarMessageStore instance;
    public final Clock clock;
    public final MessageBinder messageBinder;
    public final PropertyStore keyValueStore;
    public final DatabaseProvider statementFactory;
    public final MessageStore messageStore;
    public final DbHelper databaseHelper;
    public final MessageCache messageCache;

    public SidecarMessageStore(Clock clock, MessageBinder messageBinder, PropertyStore keyValueStore, DatabaseProvider statementFactory, MessageStore messageStore, MessageCacheHolder messageCache, DbHelper databaseHelper) {
        this.clock = clock;
        this.messageBinder = messageBinder;
        this.keyValueStore = keyValueStore;
        this.statementFactory = statementFactory;
        this.messageStore = messageStore;
        this.databaseHelper = databaseHelper;
        // Only the cache inside the holder is kept, not the holder itself.
        this.messageCache = messageCache.cache;
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static SidecarMessageStore getInstance() {
        if (instance == null) {
            synchronized (SidecarMessageStore.class) {
                if (instance == null) {
                    instance = new SidecarMessageStore(
                            Clock.getInstance(), MessageBinder.getInstance(), PropertyStore.getInstance(),
                            DatabaseProvider.getInstance(), MessageStore.getInstance(), MessageCacheHolder.getInstance(), DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    public Sidecar getSidecar(Message2.MessageKey messageKey) {
        if (messageKey == null) {
            return null;
        }
        Sidecar sidecarData;
        Message2 message;
        // The row-id lookup needs a stored message, so for an unknown message, or one with no row
        // in the new table, control falls through to the legacy lookup, which may also return
        // null.
        if ((message = this.messageStore.getMessage(messageKey)) != null && (sidecarData = getSidecarByRowId(message.rowId)) != null) {
            return sidecarData;
        }
        return getSidecarByKey(messageKey);
    }

    // Drops the old key-based sidecar table once its stored timestamp is set and no longer recent.
    public final void dropLegacyTable() {
        String prop = this.keyValueStore.getProperty("message_streaming_sidecar_timestamp");
        // A missing property maps to -1, which counts as never set; a non-numeric value would make
        // parseLong throw NumberFormatException.
        long timestamp = prop == null ? -1 : Long.parseLong(prop);
        if (timestamp == -1 || isSidecarRecent()) {
            return;
        }
        try (DbTransaction transaction = this.databaseHelper.beginTransaction()) {
            try (DbCursorHolder scope = transaction.openCursor()) {
                transaction.db.execSql("DROP TABLE IF EXISTS media_streaming_sidecar");
                this.keyValueStore.removeProperty("message_streaming_sidecar_timestamp");
                // markSuccessful is reached only after both the drop and the property removal have
                // run.
                scope.markSuccessful();
            }
        }
    }

    public void purgeSidecarsBefore(long timestamp) {
        try (DbTransaction transaction = this.databaseHelper.beginTransaction()) {
            try (DbCursorHolder scope = transaction.openCursor()) {
                // The cutoff is strict: purgeSidecarsBefore(1000) selects a row stamped 999 but
                // not one stamped 1000.
                try (Cursor cursor = transaction.db.rawQuery("SELECT message_row_id FROM message_streaming_sidecar WHERE timestamp < ?", new String[]{String.valueOf(timestamp)})) {
                    while (cursor.moveToNext()) {
                        // Each row id is resolved back to a message; anything that is not an
                        // AlbumMessage is left as is, and only its sidecar row is deleted below.
                        Message2 message = this.messageStore.getMessageById(cursor.getLong(0));
                        if (message instanceof AlbumMessage) {
                            // The message loses its sidecar, so its stored media state is rewritten.
                            MediaMetadata mediaMetadata = ((AlbumMessage) message).mediaMetadata;
                            Preconditions.checkNotNull(mediaMetadata);
                            mediaMetadata.pending = false;
                            this.messageCache.put(message.key, message);
                            // One statement is compiled per album message, and messageBinder fills
                            // every listed column and the remote jid, from-me and key id match.
                            SQLiteStatement update = this.statementFactory.compileStatement("UPDATE messages SET status=?, needs_push=?, data=?, raw_data=?, timestamp=?, media_url=?, media_mime_type=?, media_wa_type=?, media_size=?, media_name=?, media_caption=?, media_hash=?, media_duration=?, origin=?, latitude=?, longitude=?, mentioned_jids=?, thumb_image=?, edit_version=?, media_enc_hash=?, payment_transaction_id=?, forwarded=?, preview_type=?, quoted_row_id=? WHERE key_remote_jid=? AND key_from_me=? AND key_id=?");
                            this.messageBinder.bindMessage(message, update);
                            update.execute();
                            update.close();
                        }
                    }
                    // The same cutoff as the select is used, so the deleted rows are the ones
                    // whose messages were just rewritten.
                    transaction.db.execSql("DELETE FROM message_streaming_sidecar WHERE timestamp < ?", new String[]{String.valueOf(timestamp)});
                    scope.markSuccessful();
                }
            }
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so dropLegacyTable still runs.
            Log.e(e);
        }
        // This runs after every purge but does nothing until the timestamp property is set and
        // outside the recent window.
        dropLegacyTable();
    }

    public void insertSidecar(MessageSidecarHolder messageSidecarHolder, long rowId) {
        boolean isInitialized;
        if (messageSidecarHolder != null) {
            // replaced is read under the holder's monitor, the same lock used when it is cleared
            // below.
            synchronized (messageSidecarHolder) {
                isInitialized = messageSidecarHolder.replaced;
            }
            // Only a holder with unsaved sidecar data is written.
            if (isInitialized) {
                Sidecar sidecar = messageSidecarHolder.getSidecar();
                byte[] data = sidecar.data;
                int[] indices = sidecar.indices;
                try {
                    try (DbTransaction transaction = this.databaseHelper.beginTransaction()) {
                        // On a uniqueness conflict, OR REPLACE deletes the existing row and
                        // inserts this one.
                        SQLiteStatement insert = this.statementFactory.compileStatement("INSERT OR REPLACE INTO message_streaming_sidecar (    message_row_id,    sidecar,    chunk_lengths,    timestamp) VALUES (?, ?, ?, ?)");
                        insert.bindLong(1, rowId);
                        MessageBinder.bindBlob(2, data, insert);
                        // getSidecarByRowId reads this column back with UpiPaymentLogger.decode,
                        // so the encode and decode must stay paired.
                        MessageBinder.bindBlob(3, UpiPaymentLogger.encode(indices), insert);
                        // This write time is what purgeSidecarsBefore later compares against its
                        // cutoff.
                        insert.bindLong(4, this.clock.now());
                        insert.executeInsert();
                        insert.close();
                    }
                    // The flag is cleared only after the insert ran without throwing, so a failed
                    // write leaves the holder marked for another attempt.
                    synchronized (messageSidecarHolder) {
                        messageSidecarHolder.replaced = false;
                    }
                } catch (SQLiteConstraintException e) {
                    Log.e("SidecarMessageStore/insertStreamingSidecar/", e);
                    // The constraint failure is logged and rethrown, and replaced stays true.
                    throw e;
                }
            }
        }
    }

    public Sidecar getSidecarByRowId(long rowId) {
        try (DbTransaction transaction = this.databaseHelper.beginReadTransaction()) {
            try (Cursor cursor = transaction.db.rawQuery("SELECT sidecar, chunk_lengths FROM message_streaming_sidecar WHERE message_row_id=?", new String[]{Long.toString(rowId)})) {
                // If several rows match, moveToLast takes the final one.
                if (cursor.moveToLast()) {
                    return new Sidecar(cursor.getBlob(0), UpiPaymentLogger.decode(cursor.getBlob(1)));
                }
                return null;
            }
        }
    }

    @Deprecated
    public final Sidecar getSidecarByKey(Message2.MessageKey messageKey) {
        byte[] sidecarData;
        // The legacy table is read only inside the recent window, the same test that keeps
        // dropLegacyTable from removing it.
        if (!isSidecarRecent()) {
            return null;
        }
        ContactJid remoteJid = messageKey.getRemoteJid();
        Preconditions.checkNotNull(remoteJid);
        String remoteJidRaw = remoteJid.getRawString();
        try (DbTransaction transaction = this.databaseHelper.beginReadTransaction()) {
            // The from-me flag is passed as "1" or "0".
            try (Cursor cursor = transaction.db.rawQuery("SELECT sidecar FROM media_streaming_sidecar WHERE key_remote_jid=? AND key_from_me=? AND key_id=?", new String[]{remoteJidRaw, String.valueOf(messageKey.fromMe ? 1 : 0), messageKey.id})) {
                if (cursor == null) {
                    Log.e("sidecarmsgstore/getStreamingSidecarData no cursor");
                    return null;
                }
                if (!cursor.moveToLast()) {
                    return null;
                }
                sidecarData = cursor.getBlob(0);
                // The legacy table holds no chunk lengths, so indices are null and callers must
                // accept a sidecar without them.
                return new Sidecar(sidecarData, null);
            }
        }
    }

    // True while the stored timestamp is set and younger than the configured window.
    public boolean isSidecarRecent() {
        String prop = this.keyValueStore.getProperty("message_streaming_sidecar_timestamp");
        long timestamp = prop == null ? -1 : Long.parseLong(prop);
        // A stored -1 short-circuits to false; otherwise, if RECENT_WINDOW were 500 and the stored
        // value 1000, the result is true at now 1499 and false at now 1500.
        return timestamp != -1 && this.clock.now() - timestamp < StreamingSidecarConfig.RECENT_WINDOW;
    }
}
