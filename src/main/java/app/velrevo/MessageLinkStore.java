/*
 * Keeps a per-chat record of which messages contain links, and serves the messages of a chat that
 * have links, optionally filtered by a full-text search. extractLinks sends a message's text or
 * caption to a background ExtractTask. insertLinks records one row per link position for a message
 * that is stored and not deleted. queryLinks returns those messages joined with their link_index,
 * newest first. The "links_ready" property chooses the table: insertLinks always writes the legacy
 * messages_links table keyed by raw jid, and also message_link keyed by chat row id once the value
 * reaches 2. queryLinks reads whichever table that value selects, and LinkMigration backfills
 * message_link in batches before setting the value to 2.
 */
package app.velrevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;

import app.ui.JobQueue;
import app.ProtocolContext;
import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.call.signal.content.DividerMessage;
import app.ui.signal.messages.TextMessage2;
import app.call.signal.content.ImageMessage;
import app.core.messages.types.SystemMessage;
import app.fieldstats.JidUtils;
import app.fieldstats.ReceiptQueue;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.util.ExtractTask;
import app.util.LinkExtractor;
import app.util.Preconditions;
import app.util.TaskRunner;
import androidx.core.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

public class MessageLinkStore {
  /**
   * Written only inside getInstance's synchronized block; volatile so a thread that reads it
   * outside the lock sees a fully constructed store.
   */
  public static volatile MessageLinkStore instance;

  /**
   * Turns a chat jid into the chat_row_id stored in message_link; the migration treats -1 as a
   * chat with no row.
   */
  public final ChatIdMapper chatIds;
  public final ProtocolContext userStore;
  public final ReceiptQueue settings;
  public final JobQueue jobQueue;
  public final FeatureFlags featureFlags;
  public final TaskRunner taskRunner;
  /**
   * Holds the "links_ready" value that isLinksReady and isLinksMigrated parse, and that
   * LinkMigration sets to 2 when it completes.
   */
  public final PropertyStore properties;
  public final DatabaseProvider database;
  public final MessageStore messageStore;
  public final DbHelper dbHelper;

  public MessageLinkStore(
      ChatIdMapper chatIds,
      ProtocolContext userStore,
      ReceiptQueue settings,
      JobQueue jobQueue,
      FeatureFlags featureFlags,
      TaskRunner taskRunner,
      PropertyStore properties,
      DatabaseProvider database,
      MessageStore messageStore,
      DbHelper dbHelper) {
    this.chatIds = chatIds;
    this.userStore = userStore;
    this.settings = settings;
    this.jobQueue = jobQueue;
    this.featureFlags = featureFlags;
    this.taskRunner = taskRunner;
    this.properties = properties;
    this.database = database;
    this.messageStore = messageStore;
    this.dbHelper = dbHelper;
  }

  /**
   * Double-checked locking: the unsynchronized null test skips the lock once the instance exists,
   * and the second test inside the lock stops two racing threads from each building a store.
   */
  public static MessageLinkStore getInstance() {
    if (instance == null) {
      synchronized (MessageLinkStore.class) {
        if (instance == null) {
          instance = new MessageLinkStore(
              ChatIdMapper.getInstance(),
              ProtocolContext.getInstance(),
              ReceiptQueue.getInstance(),
              JobQueue.getInstance(),
              FeatureFlags.getInstance(),
              new TaskRunner(),
              PropertyStore.getInstance(),
              DatabaseProvider.getInstance(),
              MessageStore.getInstance(),
              DbHelper.getInstance());
        }
      }
    }
    return instance;
  }

  /**
   * Only links.size() is used, because each link is stored as its position rather than its text. A
   * message with three links gets rows with link_index 0, 1 and 2 in each table. A null list
   * writes nothing, and an empty list opens the transactions but inserts no rows.
   */
  public static void insertLinks(MessageLinkStore store, Message2 message, List links) {
    if (links != null) {
      if (store.isLinksMigrated()) {
        ContactJid chat = message.key.getRemoteJid();
        Preconditions.checkNotNull(chat);

        try (DbTransaction tx = store.dbHelper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()
        ) {
          // The message is read again inside the transaction, so no link rows are added for a
          // message that was never stored or has since been deleted.
          Message2 stored = store.messageStore.getMessage(message.key);
          if (stored != null && !stored.isDeleted) {
            SQLiteStatement stmt = store.database.compileStatement(
                "INSERT OR IGNORE INTO message_link("
                    + "     chat_row_id,"
                    + "     message_row_id,"
                    + "     link_index) "
                    + " VALUES (?, ?, ?)");

            // The same compiled statement is rebound for every link and closed only after the
            // loop.
            for (int i = 0; i < links.size(); i++) {
              stmt.bindLong(1, store.chatIds.getChatRowId(chat));
              stmt.bindLong(2, message.rowId);
              stmt.bindLong(3, i);
              stmt.executeInsert();
            }
            stmt.close();
          }
          // Reached whether or not rows were inserted; a missing or deleted message just commits
          // an empty transaction.
          holder.markSuccessful();
        }
      }

      // The legacy messages_links table is written in every case.
      Jid chat = message.key.getRemoteJid();
      Preconditions.checkNotNull(chat);
      String chatJid = chat.getRawString();
      try (DbTransaction db = store.dbHelper.beginTransaction();
           DbCursorHolder holder = db.openCursor()
      ) {
        Message2 stored = store.messageStore.getMessage(message.key);
        if (stored != null && !stored.isDeleted) {
          for (int i = 0; i < links.size(); i++) {
            ContentValues values = new ContentValues(3);
            values.put("message_row_id", message.rowId);
            values.put("key_remote_jid", chatJid);
            // The legacy table gets link_index as a decimal string, while message_link gets it as
            // an integer.
            values.put("link_index", Integer.toString(i));
            db.db.insert("messages_links", null, values);
          }
        }
        holder.markSuccessful();
      }
    }
  }

  /**
   * Does nothing when "links_ready" is absent or 0, when JidUtils skips the chat, or when
   * getMessageText finds no text for the message type. Otherwise extraction runs on taskRunner's
   * executor and this method returns without waiting. The result goes to a LinkCallback that holds
   * this store and the message.
   */
  public void extractLinks(Message2 message) {
    if (!isLinksReady()) {
      return;
    }
    if (JidUtils.shouldSkipJid(message.key.getRemoteJid())) {
      return;
    }
    String text = getMessageText(message);
    if (text == null) {
      return;
    }

    LinkCallback callback = new LinkCallback(this, message);
    taskRunner.executor.submit(new ExtractTask(text, callback));
  }

  /**
   * Picks one of six SQL strings. The table is message_link filtered by chat row id once
   * links_ready is 2 or more, and otherwise messages_links filtered by raw jid. The search is
   * messages_fts "content MATCH" on the escaped query for search mode 1, message_fts MATCH on
   * buildSearchTerm's expression for any other mode, and no text filter when the query is null or
   * empty. A message appears once per stored link_index.
   */
  public Cursor queryLinks(ContactJid chatJid, String query, CancellationSignal cancellation) {
    if (isLinksMigrated()) {
      long mode = featureFlags.getSearchMode();
      long rowId = chatIds.getChatRowId(chatJid);
      // Query arguments are bound as strings, so the numeric chat row id is passed as its decimal
      // text.
      String rawRowId = Long.toString(rowId);

      try (DbTransaction snapshot = dbHelper.beginReadTransaction()) {
          if (!TextUtils.isEmpty(query)) {
            if (mode == 1L) {
              // The query is already known to be non-empty here, so escapeSearchText is always the
              // branch taken.
              String escaped = TextUtils.isEmpty(query) ? null : featureFlags.escapeSearchText(query);
              String sql = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, links.link_index AS link_index FROM messages, (SELECT message_row_id, link_index FROM message_link WHERE message_link.chat_row_id=? AND message_row_id IN ( SELECT docid FROM messages_fts, messages WHERE content MATCH ? AND messages_fts.docid = messages._id)) links WHERE messages._id=links.message_row_id  ORDER BY _id DESC";
              return snapshot.db.rawQueryCancellable(sql, new String[]{rawRowId, escaped}, cancellation);
            }

            QueryParams params = new QueryParams();
            params.chatJid = chatJid;
            params.searchText = query;
            // The limit of 99 only goes into buildSearchTerm; the outer SQL has no LIMIT clause.
            params.limit = 99;
            String expr = featureFlags.buildSearchTerm(params);
            String sql = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, links.link_index AS link_index FROM messages, (SELECT message_row_id, link_index FROM message_link WHERE message_link.chat_row_id=? AND message_row_id IN ( SELECT docid FROM message_fts, messages WHERE message_fts MATCH ? AND message_fts.docid = messages._id)) links WHERE messages._id=links.message_row_id  ORDER BY _id DESC";
            return snapshot.db.rawQueryCancellable(sql, new String[]{rawRowId, expr}, cancellation);
          }

          String sql = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, links.link_index AS link_index FROM messages, (SELECT message_row_id, link_index FROM message_link WHERE message_link.chat_row_id=?) links WHERE messages._id=links.message_row_id  ORDER BY _id DESC";
          return snapshot.db.rawQueryCancellable(sql, new String[]{rawRowId}, cancellation);
      }
    } else {
      // The legacy branch reads from available_messages_view and matches
      // messages_links.key_remote_jid against the raw jid string, so it needs no chat row id.
      String rawJid = chatJid.getRawString();
      long mode = featureFlags.getSearchMode();

      try (DbTransaction snapshot = dbHelper.beginReadTransaction()) {
          if (!TextUtils.isEmpty(query)) {
            if (mode == 1L) {
              String escaped = TextUtils.isEmpty(query) ? null : featureFlags.escapeSearchText(query);
              String sql = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, links.link_index AS link_index FROM available_messages_view AS messages, (SELECT message_row_id, link_index FROM messages_links WHERE messages_links.key_remote_jid=? AND message_row_id IN ( SELECT docid FROM messages_fts, messages WHERE content MATCH ? AND messages_fts.docid = messages._id)) links WHERE messages._id=links.message_row_id  ORDER BY _id DESC";
              return snapshot.db.rawQueryCancellable(sql, new String[]{rawJid, escaped}, cancellation);
            }

            QueryParams params = new QueryParams();
            params.chatJid = chatJid;
            params.searchText = query;
            params.limit = 99;
            String expr = featureFlags.buildSearchTerm(params);
            String sql = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, links.link_index AS link_index FROM available_messages_view AS messages, (SELECT message_row_id, link_index FROM messages_links WHERE messages_links.key_remote_jid=? AND message_row_id IN ( SELECT docid FROM message_fts, messages WHERE message_fts MATCH ? AND message_fts.docid = messages._id)) links WHERE messages._id=links.message_row_id  ORDER BY _id DESC";
            return snapshot.db.rawQueryCancellable(sql, new String[]{rawJid, expr}, cancellation);
          }

          String sql = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, links.link_index AS link_index FROM available_messages_view AS messages, (SELECT message_row_id, link_index FROM messages_links WHERE messages_links.key_remote_jid=?) links WHERE messages._id=links.message_row_id  ORDER BY _id DESC";
          return snapshot.db.rawQueryCancellable(sql, new String[]{rawJid}, cancellation);
      }
    }
  }


  /**
   * Returns getText for SystemMessage and DividerMessage, and the caption read through
   * AlbumMessage for ImageMessage and TextMessage2. It returns null for every other type, which
   * makes extractLinks stop early.
   */
  public static String getMessageText(Message2 message) {
    if (message instanceof SystemMessage || message instanceof DividerMessage) {
      String txt = message.getText();
        return txt;
    } else if (message instanceof ImageMessage || message instanceof TextMessage2) {
      AlbumMessage am = (AlbumMessage) message;
      String caption = am.caption;
        return caption;
    } else {
      return null;
    }
  }

  /**
   * True for any nonzero "links_ready" value, so "1" enables extraction without switching to
   * message_link. A non-numeric value makes Long.parseLong throw NumberFormatException.
   */
  public boolean isLinksReady() {
    String value = properties.getProperty("links_ready");
    long parsed = value == null ? 0L : Long.parseLong(value);
    return parsed != 0L;
  }

  /**
   * True only from 2 upward. For example, "1" gives false and "2" gives true, which turns on the
   * message_link writes in insertLinks and the message_link queries in queryLinks.
   */
  public boolean isLinksMigrated() {
    String value = properties.getProperty("links_ready");
    long parsed = value == null ? 0L : Long.parseLong(value);
    return parsed >= 2L;
  }

  /**
   * Backfills message_link from existing messages under the job name "message_link". It reads rows
   * through getQuery, extracts links again from the text of each row, and sets links_ready to 2 in
   * onComplete.
   */
  public static class LinkMigration extends MigrationJob {
    public final ChatIdMapper chatIds;
    public final MessageLinkStore linkStore;
    public final PropertyStore properties;
    public final DatabaseProvider database;

    public LinkMigration(
        ChatIdMapper chatIds,
        ProtocolContext pc,
        ReceiptQueue queue,
        MessageLinkStore linkStore,
        PropertyStore properties,
        DatabaseProvider database,
        DbHelper dbHelper) {
      super("message_link", pc, queue, properties, dbHelper);
      this.chatIds = chatIds;
      this.linkStore = linkStore;
      this.properties = properties;
      this.database = database;
    }

    @Override
    public void prepare() {
      // no-op
    }

    @Override
    public int batchSize() {
      // Number of message rows requested for each batch.
      return 2048;
    }

    @Override
    public Pair<Long, Integer> readRow(Cursor cursor) {
      int idIdx = cursor.getColumnIndexOrThrow("_id");
      int jidIdx = cursor.getColumnIndexOrThrow("key_remote_jid");
      int dataIdx = cursor.getColumnIndexOrThrow("data");
      // getColumnIndex returns -1 for a missing column, but getQuery always selects both of these
      // columns.
      int captionIdx = cursor.getColumnIndex("media_caption");
      int typeIdx = cursor.getColumnIndex("media_wa_type");

      long lastId = -1L;
      int handled = 0;

      while (cursor.moveToNext()) {
        String text = null;
        // The type code chooses where the text is read from: code 0 uses "data", the listed media
        // codes use "media_caption", and any other code leaves text null.
        int type = cursor.getInt(typeIdx);

        // Plain text lives in "data", media types carry a caption.
        switch (type) {
          case 0:
            text = cursor.getString(dataIdx);
            break;

          // For these types the link text is taken from media_caption, not data.
          case 1:
          case 3:
          case 13:
          case 23:
          case 25:
          case 28:
          case 29:
            text = cursor.getString(captionIdx);
            break;
        }

        // lastId is updated before the skip checks below, so rows with an unparseable jid or an
        // unknown chat still move the batch position forward.
        lastId = cursor.getLong(idIdx);

        String jidRaw = cursor.getString(jidIdx);
        ArrayList links = LinkExtractor.extract(text);
        ContactJid jid = ContactJid.fromString(jidRaw);
        // Skipped rows are not counted in handled, so handled can be smaller than the number of
        // rows read.
        if (jid == null) {
          continue;
        }

        long chatRowId = chatIds.getChatRowId(jid);
        if (chatRowId == -1L) {
          continue;
        }

        // Writes the same position-only rows as insertLinks, but binds the row's own _id and chat
        // row id directly, with no stored or deleted check.
        if (links != null) {
          SQLiteStatement stmt = database.compileStatement(
              "INSERT OR IGNORE INTO message_link("
                  + "     chat_row_id,"
                  + "     message_row_id,"
                  + "     link_index) "
                  + " VALUES (?, ?, ?)");

          for (int i = 0; i < links.size(); i++) {
            stmt.bindLong(1, chatRowId);
            stmt.bindLong(2, lastId);
            stmt.bindLong(3, i);
            stmt.executeInsert();
          }
          stmt.close();
        }

        handled++;
      }

      // For example, a batch of 2048 rows in which 5 have unknown chats returns (the last _id
      // read, 2043).
      return Pair.create(
          lastId, handled
      );
    }

    @Override
    public boolean needsRetry() {
      // Reports true once links_ready is already 2 or more, that is, after this migration has
      // completed once.
      return linkStore.isLinksMigrated();
    }

    @Override
    public String getIndexTag() {
      return "migration_link_index";
    }

    @Override
    public String getRetryTag() {
      return "migration_link_retry";
    }

    @Override
    public String getQuery() {
      // Keyset paging: the two placeholders are a lower _id bound and a row count. Rows come back
      // in ascending _id order, so the last _id read marks where the next batch starts.
      return "SELECT _id, key_remote_jid, data, media_caption, media_wa_type FROM available_messages_view WHERE _id > ? "
          + " ORDER BY _id ASC LIMIT ?";
    }

    @Override
    public boolean isEnabled() {
      // The migration depends on chatIds to map jids to chat row ids, so it is enabled only when
      // chatIds reports itself ready.
      return chatIds.isReady();
    }

    @Override
    public void onComplete() {
      super.onComplete();
      // Setting 2 makes isLinksMigrated true. From then on insertLinks also writes message_link,
      // and queryLinks reads message_link instead of messages_links.
      properties.setProperty("links_ready", 2);
    }
  }
}
