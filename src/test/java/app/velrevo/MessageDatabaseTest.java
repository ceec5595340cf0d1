package app.velrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ProtocolContext;
import app.call.signal.Message2;
import app.call.signal.content.ImageMessage;
import app.core.messages.types.SystemMessage;
import app.db.trace.DatabaseWrapper;
import app.fieldstats.ReceiptQueue;
import app.time.Clock;
import app.ui.MediaMetadata;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDatabaseTest {
    private static final ContactJid CHAT = ContactJid.fromString("15550100@user.lanvedor.com");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        DatabaseProvider.instance = null;
        DbHelper.instance = null;
        PropertyStore.instance = null;
        ChatIdMapper.instance = null;
        FeatureFlags.instance = null;
        MessageCacheHolder.instance = null;
        MessageStore.instance = null;
        MediaFileStore.instance = null;
        MessageLinkStore.instance = null;
        ProtocolContext.instance = null;
        ReceiptQueue.instance = null;
    }

    private static SystemMessage text(String id, String body) {
        SystemMessage message = new SystemMessage(new Message2.MessageKey(CHAT, false, id), 1000L, (byte) 0);
        message.setText(body);
        return message;
    }

    private static int count(String sql, String... args) {
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(sql, args)) {
            return cursor.getCount();
        }
    }

    private static List<Integer> linkIndexes(Cursor cursor) {
        List<Integer> indexes = new ArrayList<>();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                indexes.add(c.getInt(c.getColumnIndexOrThrow("link_index")));
            }
        }
        return indexes;
    }

    @Test
    public void programOpensDatabaseWithTheTablesItsQueriesUse() throws Exception {
        DatabaseWrapper db = DatabaseProvider.getInstance().getDatabase();
        assertTrue(app.getDatabasePath(DatabaseProvider.DATABASE_NAME).exists());
        for (String name : new String[]{"messages", "available_messages_view", "messages_fts", "message_fts",
                "message_link", "messages_links", "props", "chat", "chat_view", "status_list",
                "message_streaming_sidecar", "media_streaming_sidecar"}) {
            assertEquals(name, 1, count("SELECT name FROM sqlite_master WHERE name = ?", name));
        }
        // Every query of MessageQueries compiles against the schema.
        for (java.lang.reflect.Field field : MessageQueries.class.getFields()) {
            String sql = (String) field.get(null);
            if (sql.startsWith("SELECT")) {
                db.compileStatement(sql).close();
            }
        }
        // A new database's chats are mapped from the start; its links wait for their backfill.
        assertTrue(ChatIdMapper.getInstance().isReady());
        assertEquals("1", PropertyStore.getInstance().getProperty("links_ready"));
    }

    @Test
    public void storedMessageIsReadBackWhole() {
        ImageMessage image = new ImageMessage(new Message2.MessageKey(CHAT, true, "A1"), 5000L, (byte) 1);
        image.caption = "the view";
        image.mimeType = "image/jpeg";
        image.mediaSize = 2048;
        image.status = 5;
        image.starred = true;
        image.senderJid = UserJid.fromString("15550111@user.lanvedor.com");
        image.mediaMetadata = new MediaMetadata();
        image.mediaMetadata.filePath = "/media/a1.jpg";
        image.mediaMetadata.fileHash = new byte[]{1, 2, 3};
        image.mediaMetadata.url = "https://media.example/a1";
        image.setThumbnailData(new byte[]{9, 8});

        MessageStore store = MessageStore.getInstance();
        assertTrue(store.insertMessage(image));
        assertTrue(image.rowId > 0);
        assertFalse(store.insertMessage(new ImageMessage(image.key, 6000L, (byte) 1)));
        assertTrue(ChatIdMapper.getInstance().getChatRowId(CHAT) > 0);

        // A store with an empty cache reads the row itself.
        MessageStore fresh = new MessageStore(Clock.getInstance(), DbHelper.getInstance(), DatabaseProvider.getInstance(),
                MessageBinder.getInstance(), ChatIdMapper.getInstance(), new MessageCacheHolder(new MessageCache()), MediaFileStore.getInstance());
        ImageMessage back = (ImageMessage) fresh.getMessage(image.key);
        assertEquals(image.rowId, back.rowId);
        assertEquals(5000L, back.timestamp);
        assertEquals("the view", back.caption);
        assertEquals("image/jpeg", back.mimeType);
        assertEquals(2048, back.mediaSize);
        assertEquals(5, back.status);
        assertTrue(back.starred);
        assertEquals(image.senderJid, back.getSenderJid());
        assertEquals("/media/a1.jpg", back.mediaMetadata.filePath);
        assertEquals("https://media.example/a1", back.mediaMetadata.url);
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, back.mediaMetadata.fileHash));
        assertTrue(Arrays.equals(new byte[]{9, 8}, back.getRawData()));
        assertEquals(image.key, fresh.getMessageById(image.rowId).key);
        assertNull(fresh.getMessage(new Message2.MessageKey(CHAT, true, "none")));
    }

    @Test
    public void linksFollowTheLinksReadyProperty() throws Exception {
        MessageStore store = MessageStore.getInstance();
        MessageLinkStore links = MessageLinkStore.getInstance();
        PropertyStore props = PropertyStore.getInstance();
        List<String> two = Arrays.asList("https://a.example", "https://b.example");

        // 0: nothing is extracted.
        SystemMessage off = text("L0", "go to https://a.example");
        store.insertMessage(off);
        props.setProperty("links_ready", 0);
        links.extractLinks(off);
        links.taskRunner.executor.submit(() -> { }).get();
        assertEquals(0, count("SELECT * FROM messages_links"));

        // 1: extraction runs and writes only the legacy table, which queries read.
        props.setProperty("links_ready", 1);
        SystemMessage legacy = text("L1", "see https://a.example and https://b.example");
        store.insertMessage(legacy);
        links.extractLinks(legacy);
        links.taskRunner.executor.submit(() -> { }).get();
        assertEquals(2, count("SELECT * FROM messages_links WHERE message_row_id = ?", Long.toString(legacy.rowId)));
        assertEquals(0, count("SELECT * FROM message_link"));
        assertEquals(Arrays.asList(0, 1), linkIndexes(links.queryLinks(CHAT, null, null)));
        assertEquals(Arrays.asList(0, 1), linkIndexes(links.queryLinks(CHAT, "and", null)));
        assertEquals(0, linkIndexes(links.queryLinks(CHAT, "nowhere", null)).size());

        // 2: both tables are written and queries read message_link, by chat row id.
        props.setProperty("links_ready", 2);
        SystemMessage migrated = text("L2", "both https://a.example and https://b.example");
        store.insertMessage(migrated);
        MessageLinkStore.insertLinks(links, migrated, two);
        assertEquals(2, count("SELECT * FROM message_link WHERE message_row_id = ?", Long.toString(migrated.rowId)));
        assertEquals(4, count("SELECT * FROM messages_links"));
        assertEquals(Arrays.asList(0, 1), linkIndexes(links.queryLinks(CHAT, null, null)));
        props.setProperty(FeatureFlags.SEARCH_MODE_PROPERTY, 1);
        assertEquals(Arrays.asList(0, 1), linkIndexes(links.queryLinks(CHAT, "both", null)));

        // Links are never written for a message that is not stored.
        MessageLinkStore.insertLinks(links, text("gone", "x"), two);
        assertEquals(4, count("SELECT * FROM messages_links"));
    }

    @Test
    public void migrationRunsInBatchesAndResumesAfterTheStoredRow() {
        MessageLinkStore links = MessageLinkStore.getInstance();
        PropertyStore props = PropertyStore.getInstance();
        MessageStore.getInstance().writeChat(CHAT, null, null);
        // One full batch of 2048 rows and one row more, each with one link.
        DatabaseWrapper db = DatabaseProvider.getInstance().getDatabase();
        db.beginTransaction();
        SQLiteStatement insert = db.compileStatement("INSERT INTO messages(key_remote_jid, key_from_me, key_id, data, media_wa_type) VALUES (?, 0, ?, ?, 0)");
        for (int i = 1; i <= 2049; i++) {
            insert.bindString(1, CHAT.getRawString());
            insert.bindString(2, "M" + i);
            insert.bindString(3, "https://site" + i + ".example");
            insert.executeInsert();
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        MessageLinkStore.LinkMigration job = new MessageLinkStore.LinkMigration(ChatIdMapper.getInstance(),
                ProtocolContext.getInstance(), ReceiptQueue.getInstance(), links, props, DatabaseProvider.getInstance(), DbHelper.getInstance());
        assertTrue(job.runBatch());
        assertEquals("2048", props.getProperty("migration_link_index"));
        assertFalse(job.runBatch());
        assertEquals(2049, count("SELECT * FROM message_link"));

        // A run that finds a stored index resumes after it and counts as a retry; completing it
        // routes links to message_link and clears the progress.
        db.execSql("DELETE FROM message_link");
        props.setProperty("migration_link_index", 2040);
        job.rowsProcessed = 0;
        assertTrue(job.run());
        assertEquals(9, count("SELECT * FROM message_link"));
        assertEquals(9, job.rowsProcessed);
        assertTrue(links.isLinksMigrated());
        assertNull(props.getProperty("migration_link_index"));
        assertNull(props.getProperty("migration_link_retry"));
        // A migrated store runs no batch again.
        db.execSql("DELETE FROM message_link");
        assertTrue(job.run());
        assertEquals(0, count("SELECT * FROM message_link"));
    }
}
