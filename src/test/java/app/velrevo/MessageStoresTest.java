package app.velrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ProtocolContext;
import app.call.signal.Message2;
import app.call.signal.message.CaptionedMessage;
import app.call.signal.message.ReactionMessage;
import app.call.signal.message.SystemTextMessage;
import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.messages.types.SystemMessage;
import app.data.messages.ChatMessageStore;
import app.fieldstats.ReceiptQueue;
import app.main.store.ReceiptObserver;
import app.reader.RevokeProcessor;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.ConnectionTracker;
import app.ui.QueueManager;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.signal.messages.MissedCallMessage;
import app.ui.signal.messages.QuotedMessage;
import app.ui.signal.messages.StickerMessage;
import d.g.t.AppContext;
import d.g.t.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageStoresTest {
    private static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    private static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");

    private Application application;
    private ContactStore2 contacts;
    private DeliveryTracker tracker;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = application;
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
        contacts = new ContactStore2(new ContactsDatabase(application));
        ChatSearchIndex names = new ChatSearchIndex(contacts, new GroupStore(contacts.database),
                new AccountInfo(new AppPreferences(application)));
        tracker = new DeliveryTracker(MessageStore.getInstance(), ReceiptHandler.INSTANCE, contacts.chatCache, names, Clock.getInstance());
    }

    private static MessageStore freshStore() {
        return new MessageStore(Clock.getInstance(), DbHelper.getInstance(), DatabaseProvider.getInstance(), MessageBinder.getInstance(),
                ChatIdMapper.getInstance(), new MessageCacheHolder(new MessageCache()), MediaFileStore.getInstance());
    }

    private static Message2.MessageKey key(ContactJid chat, String id) {
        return new Message2.MessageKey(chat, false, id);
    }

    @Test
    public void paymentMessageIsReadBackWithItsTransaction() {
        PaymentTransaction transaction = new PaymentTransaction("TX1", PaymentTransaction.TYPE_RECEIVED, 102, ANA, BEN, "INR", null, 7000L);
        List<PaymentTransaction> told = new ArrayList<>();
        app.main.payments.MessageStore.Listener listener = told::add;
        app.main.payments.MessageStore.INSTANCE.register(listener);
        MediaFileStore.getInstance().save(transaction);
        shadowOf(Looper.getMainLooper()).idle();
        app.main.payments.MessageStore.INSTANCE.unregister(listener);
        assertEquals(Arrays.asList(transaction), told);

        PaymentMessage payment = new PaymentMessage(key(ANA, "P1"), 7000L);
        payment.paymentTransaction = transaction;
        assertTrue(tracker.addMessage(payment));
        // The peer of a one-to-one chat is its user; in a group the sender.
        assertEquals(ANA, payment.getPeerUserJid());
        PaymentMessage inGroup = new PaymentMessage(key(GroupJid.fromString("15550101-1600000000@group.lanvedor.com"), "P2"), 0L);
        inGroup.senderJid = BEN;
        assertEquals(BEN, inGroup.getPeerUserJid());

        Message2 back = freshStore().getMessage(payment.key);
        assertTrue(back instanceof PaymentMessage);
        assertEquals("TX1", back.paymentTransaction.id);
        assertEquals(PaymentTransaction.TYPE_RECEIVED, back.paymentTransaction.type);
        assertEquals(ANA, back.paymentTransaction.senderJid);
        // The other side of a received payment is its payer; of a sent one its payee.
        assertEquals("+15550101", tracker.getContact(transaction).getDisplayName());
        transaction.type = PaymentTransaction.TYPE_SENT;
        assertEquals("+15550102", tracker.getContact(transaction).getDisplayName());
        transaction.receiverJid = null;
        assertNull(tracker.getContact(transaction));
    }

    @Test
    public void rowsComeBackAsTheKindTheirTypeAndActionName() {
        SystemMessage text = new SystemMessage(key(ANA, "T1"), 1000L, (byte) 0);
        text.setText("hello");
        QuotedMessage quoting = new QuotedMessage(new Message2.MessageKey(ANA, true, "Q1"), 2000L, (byte) 0);
        quoting.action = 6;
        quoting.quoted = text;
        StickerMessage sticker = new StickerMessage(key(ANA, "S1"), 3000L, (byte) 30);
        MissedCallMessage image = new MissedCallMessage(key(ANA, "I1"), 3000L, (byte) 25);
        ReactionMessage forwarded = new ReactionMessage(key(ANA, "R1"), 3000L, (byte) 20);
        forwarded.extra = new ReactionMessage.Extra(true);
        for (Message2 message : new Message2[]{text, quoting, sticker, image, forwarded}) {
            assertTrue(tracker.addMessage(message));
        }
        // A verified name that rises to high puts a line with the name in the chat; the same
        // level and name puts none.
        tracker.recordVerifiedNameChange(BEN, 0, 2, null, "Ben's Shop");
        tracker.recordVerifiedNameChange(BEN, 2, 2, "Ben's Shop", "Ben's Shop");

        MessageStore store = freshStore();
        assertEquals(text.key, ((QuotedMessage) store.getMessage(quoting.key)).quoted.key);
        assertTrue(store.getMessage(sticker.key) instanceof StickerMessage);
        assertTrue(store.getMessage(image.key) instanceof MissedCallMessage);
        assertTrue(((ReactionMessage) store.getMessage(forwarded.key)).extra.forwarded);
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(
                "SELECT " + MessageStore.COLUMNS + " FROM messages WHERE key_remote_jid = ?", new String[]{BEN.getRawString()})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            SystemTextMessage line = (SystemTextMessage) store.readMessage(cursor, BEN);
            assertEquals(23, line.action);
            assertEquals("Ben's Shop", line.text);
            assertTrue(line.key.fromMe);
        }
    }

    @Test
    public void batchStoresNewMessagesAndCaptionsMustMatch() {
        List<ContactJid> toldChats = new ArrayList<>();
        ReceiptObserver observer = new ReceiptObserver() {
            @Override
            public void onChatMessagesChanged(Collection<Message2> messages, ContactJid jid, Map<ContactJid, Integer> counts, boolean updated) {
                toldChats.add(jid);
            }
        };
        CaptionedMessage stored = new CaptionedMessage(key(ANA, "C1"), 1000L, (byte) 33);
        stored.caption = "first";
        assertTrue(tracker.addMessage(stored));
        ReceiptHandler.INSTANCE.registerObserver(observer);
        ArrayList<Message2> batch = new ArrayList<>();
        batch.add(new CaptionedMessage(stored.key, 1000L, (byte) 33));
        batch.add(new CaptionedMessage(key(ANA, "C2"), 1000L, (byte) 33));
        batch.add(new CaptionedMessage(key(BEN, "C3"), 1000L, (byte) 33));
        tracker.addMessages(batch, true, true);
        ReceiptHandler.INSTANCE.unregisterObserver(observer);
        // The stored key is skipped; each chat with a new message is told once.
        assertEquals(-1L, batch.get(0).rowId);
        assertTrue(batch.get(1).rowId > 0 && batch.get(2).rowId > 0);
        assertEquals(Arrays.asList((ContactJid) ANA, BEN), toldChats);

        assertFalse(tracker.matchesCaption(batch.get(1), ""));
        assertFalse(tracker.matchesCaption(stored, "changed"));
        assertTrue(tracker.matchesCaption(stored, "first"));
        assertTrue(tracker.matchesCaption(new CaptionedMessage(key(BEN, "new"), 0L, (byte) 33), "any"));
    }

    @Test
    public void sendQueueNotifiesItsObserversAfterQueueing() {
        app.ui.data.MessageStore queue = new app.ui.data.MessageStore();
        QueueManager manager = new QueueManager(queue, Looper.getMainLooper());
        List<Boolean> queuedWhenTold = new ArrayList<>();
        SystemMessage message = new SystemMessage(key(ANA, "Q"), 0L, (byte) 0);
        queue.observers.register(added -> queuedWhenTold.add(added == message && queue.queue.contains(message)));
        manager.add(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), queuedWhenTold);
    }

    @Test
    public void connectionRequestsAreRefusedUntilConnectedAndDoneOnceHandled() throws Exception {
        ConnectionTracker connection = new ConnectionTracker();
        app.reader.MessageStore sender = new app.reader.MessageStore(connection,
                new XmppConnection.RequestHandler(Looper.getMainLooper(), null));
        String id = sender.newRequestId();
        try {
            sender.sendWithFuture(id, Message.obtain(null, 0, 99, 0), false);
            fail("sent while not connected");
        } catch (app.reader.MessageStore.SendFailedException expected) {
        }
        connection.isConnected = true;
        Future<Void> future = sender.sendWithFuture(id, Message.obtain(null, 0, 99, 0), false);
        assertFalse(future.isDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(future.isDone());
        assertEquals(Integer.parseInt(id) + 1, Integer.parseInt(sender.newRequestId()));
    }

    @Test
    public void seenStatusMovesOnlyForwardAndScoresReplaceTheLastOnes() {
        UserJid statusChat = AccountHolder.instance;
        SystemMessage older = new SystemMessage(key(statusChat, "S1"), 1000L, (byte) 0);
        older.senderJid = ANA;
        SystemMessage newer = new SystemMessage(key(statusChat, "S2"), 2000L, (byte) 0);
        newer.senderJid = ANA;
        tracker.addMessage(older);
        tracker.addMessage(newer);
        RevokeProcessor statuses = new RevokeProcessor(DbHelper.getInstance());
        statuses.save(newer, 5000L);
        statuses.save(older, 6000L);
        assertEquals(newer.rowId, longOf("SELECT last_read_message_table_id FROM status_list WHERE key_remote_jid = ?", ANA.getRawString()));
        assertEquals(6000L, longOf("SELECT read_device_timestamp FROM messages WHERE _id = ?", Long.toString(older.rowId)));

        Map<UserJid, Double> scores = new HashMap<>();
        scores.put(ANA, 1.5);
        scores.put(BEN, 0.5);
        statuses.write(scores);
        scores.remove(BEN);
        statuses.write(scores);
        assertEquals(1L, longOf("SELECT COUNT(*) FROM status_ranking", new String[0]));
    }

    private static long longOf(String sql, String... args) {
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(sql, args)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }

    @Test
    public void chatShowsItsPhotoFileElseThePlaceholder() throws Exception {
        ChatMessageStore photos = new ChatMessageStore(application);
        Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = photos.getPhotoFile(ANA);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessageStore.ThumbnailCache cache = photos.createThumbnailCache(8, 0f);
        ImageView view = new ImageView(application);
        cache.load(new ChatInfo(ANA), view, true);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(4, 4));

        ChatInfo ben = new ChatInfo(BEN);
        assertNull(photos.createAvatar(ben, 8, 0f, false));
        cache.load(ben, view, true);
        assertEquals(com.lanvedor.R.drawable.avatar_contact, shadowOf(view.getDrawable()).getCreatedFromResId());
        cache.release();
    }
}
