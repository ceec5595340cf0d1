package app.velrevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.db.trace.DatabaseWrapper;
import app.db.trace.TracingDatabase;
import d.g.t.AppContext;

/**
 * Opens the message database (msgstore.db in the app's databases directory) and compiles
 * statements on it. The tables and views are those the message queries read and write.
 */
public class DatabaseProvider {
    public static final String DATABASE_NAME = "msgstore.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * The columns of a stored message, in the order the insert and update statements bind them.
     */
    public static final String MESSAGE_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " key_remote_jid TEXT NOT NULL, key_from_me INTEGER, key_id TEXT NOT NULL,"
            + " status INTEGER, needs_push INTEGER, data TEXT, timestamp INTEGER, media_url TEXT,"
            + " media_mime_type TEXT, media_wa_type INTEGER, media_size INTEGER, media_name TEXT,"
            + " media_caption TEXT, media_hash TEXT, media_duration INTEGER, origin INTEGER,"
            + " latitude REAL, longitude REAL, thumb_image BLOB, remote_resource TEXT,"
            + " received_timestamp INTEGER, receipt_server_timestamp INTEGER,"
            + " receipt_device_timestamp INTEGER, read_device_timestamp INTEGER,"
            + " played_device_timestamp INTEGER, raw_data BLOB, recipient_count INTEGER,"
            + " participant_hash TEXT, starred INTEGER, quoted_row_id INTEGER, mentioned_jids TEXT,"
            + " multicast_id TEXT, edit_version INTEGER, media_enc_hash TEXT,"
            + " payment_transaction_id TEXT, forwarded INTEGER, preview_type INTEGER";

    public static final String[] SCHEMA = {
            "CREATE TABLE messages (" + MESSAGE_COLUMNS + ", UNIQUE(key_remote_jid, key_from_me, key_id))",
            "CREATE VIEW available_messages_view AS SELECT * FROM messages",
            "CREATE TABLE messages_quotes (" + MESSAGE_COLUMNS + ")",
            "CREATE VIRTUAL TABLE messages_fts USING FTS3(content)",
            "CREATE VIRTUAL TABLE message_fts USING FTS4(content)",
            "CREATE TABLE message_link (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_row_id INTEGER,"
                    + " message_row_id INTEGER, link_index INTEGER, UNIQUE(message_row_id, link_index))",
            "CREATE TABLE messages_links (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT,"
                    + " message_row_id INTEGER, link_index INTEGER)",
            "CREATE TABLE props (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)",
            "CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_string_jid TEXT UNIQUE,"
                    + " hidden INTEGER, last_read_message_row_id INTEGER,"
                    + " last_read_receipt_sent_message_row_id INTEGER)",
            "CREATE VIEW chat_view AS SELECT _id, raw_string_jid, hidden, last_read_message_row_id,"
                    + " last_read_receipt_sent_message_row_id FROM chat",
            "CREATE TABLE status_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT UNIQUE,"
                    + " last_read_message_table_id INTEGER, last_read_receipt_sent_message_table_id INTEGER)",
            "CREATE TABLE status_ranking (key_remote_jid TEXT PRIMARY KEY, score REAL)",
            "CREATE TABLE status_ranking_metrics (key_remote_jid TEXT NOT NULL, type INTEGER NOT NULL,"
                    + " event INTEGER NOT NULL, last_update INTEGER, decay_1 REAL, decay_7 REAL, decay_28 REAL,"
                    + " decay_84 REAL, PRIMARY KEY (key_remote_jid, type, event))",
            "CREATE TABLE message_streaming_sidecar (message_row_id INTEGER PRIMARY KEY, sidecar BLOB,"
                    + " chunk_lengths BLOB, timestamp INTEGER)",
            "CREATE TABLE media_streaming_sidecar (_id INTEGER PRIMARY KEY AUTOINCREMENT, sidecar BLOB,"
                    + " timestamp INTEGER, key_remote_jid TEXT, key_from_me INTEGER, key_id TEXT)",
            "CREATE TABLE call_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_row_id INTEGER,"
                    + " transaction_id INTEGER, timestamp INTEGER, call_result INTEGER)",
            "CREATE TABLE message_product (message_row_id INTEGER PRIMARY KEY, title TEXT,"
                    + " description TEXT, amount_1000 INTEGER, currency_code TEXT)",
            "CREATE TABLE message_template (message_row_id INTEGER PRIMARY KEY, content_text_data TEXT,"
                    + " footer_text_data TEXT)",
            "CREATE TABLE pay_transactions (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT,"
                    + " key_id TEXT, amount_1000 INTEGER, currency TEXT, id TEXT UNIQUE, type INTEGER,"
                    + " status INTEGER, init_timestamp INTEGER, sender TEXT, receiver TEXT, error_code TEXT,"
                    + " sender_name TEXT, receiver_name TEXT, expiry_timestamp INTEGER, receipt_status INTEGER)",
    };

    public static volatile DatabaseProvider instance;

    public final SQLiteOpenHelper openHelper;
    private DatabaseWrapper database;

    public DatabaseProvider(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public static DatabaseProvider getInstance() {
        if (instance == null) {
            synchronized (DatabaseProvider.class) {
                if (instance == null) {
                    instance = new DatabaseProvider(new OpenHelper(AppContext.INSTANCE.context));
                }
            }
        }
        return instance;
    }

    /**
     * The open database, opened (and made) on first use. Its operations are timed, and sluggish
     * ones reported.
     */
    public synchronized DatabaseWrapper getDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            this.database = new TracingDatabase(this.openHelper.getWritableDatabase());
        }
        return this.database;
    }

    public SQLiteStatement compileStatement(String sql) {
        return getDatabase().compileStatement(sql);
    }

    /**
     * A new database gets every table and view. Its chat table is complete from the start, and
     * message_link exists but still waits for its backfill.
     */
    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : SCHEMA) {
                db.execSQL(sql);
            }
            db.execSQL("INSERT INTO props(key, value) VALUES (?, ?)", new Object[]{ChatIdMapper.READY_PROPERTY, "1"});
            db.execSQL("INSERT INTO props(key, value) VALUES (?, ?)", new Object[]{"links_ready", "1"});
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
