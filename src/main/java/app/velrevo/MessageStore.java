package app.velrevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.lanvedor.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.call.signal.Message2;
import app.call.signal.PlaceholderMessage;
import app.call.signal.content.DividerMessage;
import app.call.signal.content.ImageMessage;
import app.call.signal.message.ActionMessage;
import app.call.signal.message.AlbumMessage;
import app.call.signal.message.AnnounceModeMessage;
import app.call.signal.message.BizMessage;
import app.call.signal.message.CaptionedMessage;
import app.call.signal.message.IndividualChangeNumberMessage;
import app.call.signal.message.PaymentReminderMessage;
import app.call.signal.message.ReactionMessage;
import app.call.signal.message.SystemTextMessage;
import app.conversation.message.types.TemplateMessage;
import app.core.message.media.AudioMessage;
import app.core.messagelinks.model.PaymentMessage;
import app.core.messages.types.SystemMessage;
import app.time.Clock;
import app.ui.MediaMetadata;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.message.media.BusinessMessage;
import app.ui.message.media.LinkMessage;
import app.ui.signal.messages.ButtonMessage;
import app.ui.signal.messages.CallMessage;
import app.ui.signal.messages.CarouselMessage;
import app.ui.signal.messages.ContactMessage;
import app.ui.signal.messages.DocumentMessage2;
import app.ui.signal.messages.EventMessage;
import app.ui.signal.messages.GifMessage;
import app.ui.signal.messages.GroupMessage;
import app.ui.signal.messages.LocationMessage;
import app.ui.signal.messages.MissedCallMessage;
import app.ui.signal.messages.NoteMessage;
import app.ui.signal.messages.QuotedMessage;
import app.ui.signal.messages.StatusMessage;
import app.ui.signal.messages.StickerMessage;
import app.ui.signal.messages.TextMessage;
import app.ui.signal.messages.TextMessage2;

/**
 * Stores messages in the messages table and reads them back, one object per stored message
 * through the shared cache. Each stored message also gets its chat row and its search text. A
 * message's payment is kept in the transaction store and read back from it by its id.
 */
public class MessageStore {
    /**
     * The message columns every message query selects.
     */
    public static final String COLUMNS = "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id";

    public static volatile MessageStore instance;

    public final Clock clock;
    public final DbHelper dbHelper;
    public final DatabaseProvider database;
    public final MessageBinder binder;
    public final ChatIdMapper chatIds;
    public final MessageCache cache;
    public final MediaFileStore transactions;

    public MessageStore(Clock clock, DbHelper dbHelper, DatabaseProvider database, MessageBinder binder, ChatIdMapper chatIds, MessageCacheHolder cacheHolder, MediaFileStore transactions) {
        this.clock = clock;
        this.dbHelper = dbHelper;
        this.database = database;
        this.binder = binder;
        this.chatIds = chatIds;
        this.cache = cacheHolder.cache;
        this.transactions = transactions;
    }

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore(Clock.getInstance(), DbHelper.getInstance(), DatabaseProvider.getInstance(),
                            MessageBinder.getInstance(), ChatIdMapper.getInstance(), MessageCacheHolder.getInstance(),
                            MediaFileStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Stores a new message and gives it its row id. False, and nothing written, when a message
     * with the same key is stored already.
     */
    public boolean insertMessage(Message2 message) {
        ContactJid chatJid = message.key.getRemoteJid();
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            this.chatIds.writeChat(chatJid, chatJid.getRawString(), null);
            SQLiteStatement insert = this.database.compileStatement("INSERT OR IGNORE INTO messages(status, needs_push, data, raw_data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, mentioned_jids, thumb_image, edit_version, media_enc_hash, payment_transaction_id, forwarded, preview_type, quoted_row_id, key_remote_jid, key_from_me, key_id, remote_resource, starred, receipt_server_timestamp, received_timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            this.binder.bindMessage(message, insert);
            MessageBinder.bindString(28, message.senderJid == null ? null : message.senderJid.getRawString(), insert);
            insert.bindLong(29, message.starred ? 1 : 0);
            insert.bindLong(30, message.receiptTime);
            insert.bindLong(31, this.clock.now());
            long rowId = insert.executeInsert();
            insert.close();
            if (rowId == -1) {
                return false;
            }
            message.rowId = rowId;
            String text = MessageLinkStore.getMessageText(message);
            if (text != null) {
                tx.db.execSql("INSERT INTO messages_fts(docid, content) VALUES (?, ?)", new Object[]{rowId, text});
                tx.db.execSql("INSERT INTO message_fts(docid, content) VALUES (?, ?)", new Object[]{rowId, text});
            }
            holder.markSuccessful();
        } catch (IOException e) {
            Log.e("msgstore/insert " + message.key, e);
            return false;
        }
        this.cache.put(message.key, message);
        MessageLinkManager.getInstance().onMessageAdded(message);
        return true;
    }

    /**
     * Writes the changed columns of a stored message.
     */
    public void updateMessage(Message2 message) {
        try (DbTransaction tx = this.dbHelper.beginTransaction()) {
            SQLiteStatement update = this.database.compileStatement("UPDATE messages SET status=?, needs_push=?, data=?, raw_data=?, timestamp=?, media_url=?, media_mime_type=?, media_wa_type=?, media_size=?, media_name=?, media_caption=?, media_hash=?, media_duration=?, origin=?, latitude=?, longitude=?, mentioned_jids=?, thumb_image=?, edit_version=?, media_enc_hash=?, payment_transaction_id=?, forwarded=?, preview_type=?, quoted_row_id=? WHERE key_remote_jid=? AND key_from_me=? AND key_id=?");
            this.binder.bindMessage(message, update);
            update.execute();
            update.close();
        } catch (IOException e) {
            Log.e("msgstore/update " + message.key, e);
        }
    }

    /**
     * Null when no message has this key.
     */
    public Message2 getMessage(Message2.MessageKey key) {
        Message2 message = this.cache.get(key);
        if (message != null) {
            return message;
        }
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT " + COLUMNS + " FROM available_messages_view WHERE key_remote_jid = ? AND key_from_me = ? AND key_id = ?",
                     new String[]{key.getRemoteJid().getRawString(), key.fromMe ? "1" : "0", key.id})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return readMessage(cursor, key.getRemoteJid());
        }
    }

    /**
     * Null when no message has this row id.
     */
    public Message2 getMessageById(long rowId) {
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT " + COLUMNS + ", key_remote_jid FROM available_messages_view WHERE _id = ?",
                     new String[]{Long.toString(rowId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return readMessage(cursor, null);
        }
    }

    /**
     * The user's messages the server has not taken yet (status below sent, 4), oldest first.
     */
    public List<Message2> getUnsentMessages() {
        ArrayList<Message2> messages = new ArrayList<>();
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery(MessageQueries.unsentMessagesQuery, new String[]{"4", "0"})) {
            while (cursor.moveToNext()) {
                messages.add(readMessage(cursor, null));
            }
        }
        return messages;
    }

    /**
     * The chat's newest messages, at most limit of them, oldest first.
     */
    public List<Message2> getChatMessages(ContactJid chatJid, int limit) {
        ArrayList<Message2> messages = new ArrayList<>();
        try (DbTransaction tx = this.dbHelper.beginReadTransaction();
             Cursor cursor = tx.db.rawQuery("SELECT " + COLUMNS + " FROM available_messages_view WHERE key_remote_jid = ? ORDER BY _id DESC LIMIT ?",
                     new String[]{chatJid.getRawString(), Integer.toString(limit)})) {
            while (cursor.moveToNext()) {
                messages.add(readMessage(cursor, chatJid));
            }
        }
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Deletes the stored messages, with their search text and links, and tells the observers which
     * went and how many of each chat. A message no longer stored is left out of both.
     */
    public void deleteMessages(Collection<Message2> messages) {
        List<Message2> deleted = new ArrayList<>();
        Map<ContactJid, Integer> counts = new HashMap<>();
        try (DbTransaction tx = this.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            for (Message2 message : messages) {
                Message2.MessageKey key = message.key;
                int rows = tx.db.delete("messages", "key_remote_jid = ? AND key_from_me = ? AND key_id = ?",
                        new String[]{key.getRemoteJid().getRawString(), key.fromMe ? "1" : "0", key.id});
                if (rows == 0) {
                    continue;
                }
                String rowId = Long.toString(message.rowId);
                tx.db.delete("messages_fts", "docid = ?", new String[]{rowId});
                tx.db.delete("message_fts", "docid = ?", new String[]{rowId});
                tx.db.delete("message_link", "message_row_id = ?", new String[]{rowId});
                tx.db.delete("messages_links", "message_row_id = ?", new String[]{rowId});
                deleted.add(message);
                Integer count = counts.get(key.getRemoteJid());
                counts.put(key.getRemoteJid(), count == null ? 1 : count + 1);
            }
            holder.markSuccessful();
        }
        for (Message2 message : deleted) {
            this.cache.remove(message.key);
        }
        if (!deleted.isEmpty()) {
            ReceiptHandler.INSTANCE.onMessagesRemoved(deleted, counts);
        }
    }

    public long writeChat(ContactJid chatJid, String rawJid, ContentValues values) {
        return this.chatIds.writeChat(chatJid, rawJid == null ? chatJid.getRawString() : rawJid, values);
    }

    /**
     * The message of the cursor's row, which holds COLUMNS. chatJid may be null when the row also
     * holds key_remote_jid. A message already in the cache is returned as it is.
     */
    public Message2 readMessage(Cursor cursor, ContactJid chatJid) {
        if (chatJid == null) {
            chatJid = ContactJid.fromString(cursor.getString(cursor.getColumnIndexOrThrow("key_remote_jid")));
        }
        Message2.MessageKey key = new Message2.MessageKey(chatJid,
                cursor.getInt(cursor.getColumnIndexOrThrow("key_from_me")) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow("key_id")));
        Message2 cached = this.cache.get(key);
        if (cached != null) {
            return cached;
        }
        byte type = (byte) cursor.getInt(cursor.getColumnIndexOrThrow("media_wa_type"));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        int mediaSize = cursor.getInt(cursor.getColumnIndexOrThrow("media_size"));
        Message2 message = newMessage(key, cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")), type, status, mediaSize);
        message.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        message.status = status;
        message.setText(getString(cursor, "data"));
        message.setRawData(cursor.getBlob(cursor.getColumnIndexOrThrow("raw_data")));
        message.origin = cursor.getInt(cursor.getColumnIndexOrThrow("origin"));
        message.editVersion = cursor.getInt(cursor.getColumnIndexOrThrow("edit_version"));
        message.starred = cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1;
        message.receiptTime = cursor.getLong(cursor.getColumnIndexOrThrow("receipt_server_timestamp"));
        message.senderJid = UserJid.fromString(getString(cursor, "remote_resource"));
        String transactionId = getString(cursor, "payment_transaction_id");
        if (transactionId != null) {
            message.paymentTransaction = this.transactions.getTransaction(transactionId);
        }
        if (message instanceof AlbumMessage) {
            AlbumMessage album = (AlbumMessage) message;
            album.mediaMetadata = readMetadata(cursor.getBlob(cursor.getColumnIndexOrThrow("thumb_image")));
            album.mediaMetadata.url = getString(cursor, "media_url");
            String hash = getString(cursor, "media_hash");
            album.mediaMetadata.fileHash = hash == null ? null : Base64.decode(hash, Base64.NO_WRAP);
            album.mimeType = getString(cursor, "media_mime_type");
            album.mediaSize = cursor.getLong(cursor.getColumnIndexOrThrow("media_size"));
            album.fileName = getString(cursor, "media_name");
            album.caption = getString(cursor, "media_caption");
            album.duration = cursor.getInt(cursor.getColumnIndexOrThrow("media_duration"));
            album.fileEncHash = getString(cursor, "media_enc_hash");
            if (message instanceof ActionMessage) {
                ((ActionMessage) message).latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
                ((ActionMessage) message).longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
            } else if (message instanceof ReactionMessage && cursor.getInt(cursor.getColumnIndexOrThrow("forwarded")) == 1) {
                ((ReactionMessage) message).extra = new ReactionMessage.Extra(true);
            }
        } else if (message instanceof SystemMessage) {
            SystemMessage text = (SystemMessage) message;
            text.url = getString(cursor, "media_url");
            text.title = getString(cursor, "media_name");
            text.description = getString(cursor, "media_caption");
        } else if (message instanceof TemplateMessage) {
            TemplateMessage invite = (TemplateMessage) message;
            invite.inviteCode = getString(cursor, "media_url");
            invite.inviteExpiration = cursor.getLong(cursor.getColumnIndexOrThrow("media_size"));
            invite.inviteGroupJid = GroupJid.fromString(getString(cursor, "media_name"));
            invite.inviteGroupName = getString(cursor, "media_caption");
        } else if (message instanceof DividerMessage) {
            ((DividerMessage) message).action = mediaSize;
            if (message instanceof QuotedMessage) {
                int quoted = cursor.getColumnIndexOrThrow("quoted_row_id");
                if (!cursor.isNull(quoted)) {
                    ((QuotedMessage) message).quoted = getMessageById(cursor.getLong(quoted));
                }
            } else if (message instanceof IndividualChangeNumberMessage) {
                ((IndividualChangeNumberMessage) message).oldNumber = UserJid.fromString(getString(cursor, "media_name"));
                ((IndividualChangeNumberMessage) message).newNumber = UserJid.fromString(getString(cursor, "media_caption"));
            }
        } else if (message instanceof CaptionedMessage) {
            ((CaptionedMessage) message).caption = getString(cursor, "media_caption");
        }
        this.cache.put(key, message);
        return message;
    }

    /**
     * The kind of message a stored row holds: a divider by its status -1 and then by its action
     * (kept in media_size), every other by its media type. Types this store has no kind for are
     * kept as placeholders.
     */
    public static Message2 newMessage(Message2.MessageKey key, long timestamp, byte type, int status, int action) {
        if (status == -1) {
            return newDivider(key, timestamp, type, action);
        }
        switch (type) {
            case 0:
            case 32:
                return new SystemMessage(key, timestamp, type);
            case 1:
                return new ImageMessage(key, timestamp, type);
            case 25:
                return new MissedCallMessage(key, timestamp, type);
            case 2:
                return new AudioMessage(key, timestamp, type);
            case 3:
                return new TextMessage2(key, timestamp, type);
            case 28:
                return new CarouselMessage(key, timestamp, type);
            case 4:
                return new ContactMessage(key, timestamp, type);
            case 9:
                return new DocumentMessage2(key, timestamp, type);
            case 26:
                return new LocationMessage(key, timestamp, type);
            case 5:
                return new GifMessage(key, timestamp, type);
            case 10:
                return new TextMessage(key, timestamp, type);
            case 13:
                return new StatusMessage(key, timestamp, type);
            case 14:
                return new PaymentMessage(key, timestamp);
            case 19:
                return new ButtonMessage(key, timestamp, type);
            case 23:
                return new CallMessage(key, timestamp, type);
            case 27:
                return new GroupMessage(key, timestamp, type);
            case 29:
                return new EventMessage(key, timestamp, type);
            case 30:
                return new StickerMessage(key, timestamp, type);
            case 31:
                return new NoteMessage(key, timestamp, type);
            case 12:
                return new BusinessMessage(key, timestamp, null, 0);
            case 15:
                return new LinkMessage(key, timestamp, type);
            case 16:
                return new ActionMessage(key, timestamp, type);
            case 20:
                return new ReactionMessage(key, timestamp, type);
            case 24:
                return new TemplateMessage(key, timestamp, type);
            default:
                return new PlaceholderMessage(key, timestamp, type);
        }
    }

    /**
     * Action 6 is about another message, 28 a changed number; those with a text report a change
     * of a business's name or verification (22-26, 34-36, 46-50, 55) or a payment (40-42, 44).
     */
    public static DividerMessage newDivider(Message2.MessageKey key, long timestamp, byte type, int action) {
        switch (action) {
            case 6:
                return new QuotedMessage(key, timestamp, type);
            case 28:
                return new IndividualChangeNumberMessage(key, timestamp, type);
            case 37:
                return new AnnounceModeMessage(key, timestamp, type);
            case 39:
                return new BizMessage(key, timestamp, type);
            case 40:
            case 41:
            case 42:
            case 44:
                return new PaymentReminderMessage(key, timestamp, type);
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 34:
            case 35:
            case 36:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 55:
                return new SystemTextMessage(key, timestamp, type);
            default:
                return new DividerMessage(key, timestamp, type);
        }
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * A damaged blob is logged and gives empty metadata.
     */
    private static MediaMetadata readMetadata(byte[] blob) {
        if (blob != null) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob))) {
                return (MediaMetadata) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                Log.e("msgstore/read-metadata", e);
            }
        }
        return new MediaMetadata();
    }
}
