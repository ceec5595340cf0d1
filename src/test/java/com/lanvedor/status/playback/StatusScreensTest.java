package com.lanvedor.status.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.lanvedor.ContactPicker;
import com.lanvedor.R;
import com.lanvedor.status.playback.fragment.StatusPlaybackContactFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.data.messages.ChatMessageStore;
import app.main.store.WebStatusStore;
import app.reader.RevokeProcessor;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.ArchivedChatStore;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ChatMetadataStore;
import app.ui.GroupParticipantsStore;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import app.velrevo.BlockList2;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.FeatureFlags;
import app.velrevo.GroupStore;
import app.velrevo.MediaFileStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;
import app.velrevo.SidecarMessageStore;
import d.g.q.a.ChatStoreManager;
import d.g.t.AppContext;
import d.g.t.AppPreferences;
import d.g.xa.status.MyStatusesMenuListener;
import status.ranking.MetricsStore;
import status.ranking.StatusRanker;

/** The status screens, started from the manifest with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {
    static final UserJid ANA = UserJid.fromString("15550121@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550122@user.lanvedor.com");
    static final UserJid CY = UserJid.fromString("15550123@user.lanvedor.com");
    static final UserJid DEE = UserJid.fromString("15550124@user.lanvedor.com");

    /**
     * The account, contact, message and status stores start new for each test, on this test's
     * database; the ones found before are put back afterwards.
     */
    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
            AppPreferences.class, BlockStore.class, BlockManager.class, DeliveryTracker.class, DbHelper.class,
            DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, PropertyStore.class,
            MessageLinkManager.class, MessageLinkStore.class, MessageStore.class, SidecarMessageStore.class,
            MediaFileStore.class, ReceiptStore.class, ArchivedChatStore.class, FeatureFlags.class, RevokeProcessor.class,
            GroupParticipantsStore.class, ChatStoreManager.class, BlockList2.class, WebStatusStore.class,
            MetricsStore.class, StatusRanker.class, ChatMetadataStore.class, ChatMessageStore.class};

    final Object[] saved = new Object[SINGLETONS.length];
    Context savedContext;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < SINGLETONS.length; i++) {
            Field field = SINGLETONS[i].getDeclaredField("instance");
            field.setAccessible(true);
            saved[i] = field.get(null);
            field.set(null, null);
        }
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppContext.INSTANCE.context = savedContext;
        for (int i = 0; i < SINGLETONS.length; i++) {
            Field field = SINGLETONS[i].getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, saved[i]);
        }
    }

    /** A live status posted an hour ago; a null sender posts the user's own. */
    static Message2 post(String id, UserJid sender, String text) {
        SystemMessage status = new SystemMessage(new Message2.MessageKey(AccountHolder.instance, sender == null, id), System.currentTimeMillis() - 3_600_000L, (byte) 0);
        status.senderJid = sender;
        status.setText(text);
        assertTrue(MessageStore.getInstance().insertMessage(status));
        return status;
    }

    /** Lets the background loads finish and their results reach the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static StatusPlaybackActivity play(Intent intent) throws InterruptedException {
        StatusPlaybackActivity activity = Robolectric.buildActivity(StatusPlaybackActivity.class, intent).setup().get();
        await(() -> shown(activity) != null && shown(activity).messages != null);
        return activity;
    }

    static StatusPlaybackContactFragment shown(StatusPlaybackActivity activity) {
        return (StatusPlaybackContactFragment) activity.adapter.current;
    }

    static String shownText(StatusPlaybackActivity activity) {
        ViewGroup pages = shown(activity).getViewHolder().pageContainer;
        return ((TextView) pages.getChildAt(0)).getText().toString();
    }

    static String sentText(UserJid chat) {
        try (Cursor cursor = DatabaseProvider.getInstance().getDatabase().rawQuery(
                "SELECT data FROM messages WHERE key_remote_jid = ? AND key_from_me = 1", new String[]{chat.getRawString()})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactsStatusesPlayInTurnAreMarkedSeenAndTheLastEndsThePlayback() throws Exception {
        post("a1", ANA, "first");
        post("a2", ANA, "second");
        StatusPlaybackActivity activity = play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", ANA.getRawString()));

        assertEquals("first", shownText(activity));
        assertEquals(1, BlockList2.getInstance().find(ANA).unseenCount);

        // A still status plays for six seconds, then the next one.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals("second", shownText(activity));
        assertEquals(0, BlockList2.getInstance().find(ANA).unseenCount);

        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDragOnThePagerHoldsTheStatusShownUntilReleased() throws Exception {
        post("g1", ANA, "held");
        post("g2", ANA, "after");
        StatusPlaybackActivity activity = play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", ANA.getRawString()));
        View.OnTouchListener touch = shadowOf(activity.pager).getOnTouchListener();

        touch.onTouch(activity.pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        assertEquals("held", shownText(activity));

        touch.onTouch(activity.pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals("after", shownText(activity));
    }

    @Test
    public void unseenOnlyStartsAfterTheSeenStatusesAndContactsFollowUnseenFirst() throws Exception {
        Message2 seen = post("b1", BEN, "seen");
        post("b2", BEN, "new");
        WebStatusStore.getInstance().markSeen(seen, null, null, false);
        post("c1", CY, "all new");
        WebStatusStore.getInstance().markSeen(post("d1", DEE, "newest, seen"), null, null, false);
        StatusPlaybackActivity activity = play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", BEN.getRawString()).putExtra("unseen_only", true));

        assertEquals("new", shownText(activity));
        // Unseen before seen, then newest first.
        assertEquals(Arrays.asList(CY.getRawString(), BEN.getRawString(), DEE.getRawString()), activity.jids);
        // Swiping back from Ben reaches Cy.
        assertTrue(activity.onSwipe(BEN.getRawString(), false, 0, 0));
        await(() -> shown(activity).statusJid.equals(CY) && shown(activity).messages != null);
        assertEquals("all new", shownText(activity));
    }

    @Test
    public void anOwnStatusDeletedWhilePlayingLeavesThePlayback() throws Exception {
        // The own header needs the account, as registration stores it.
        AccountInfo account = AccountInfo.getInstance();
        account.preferences.edit().putString("cc", "1").putString("ph", "5550120").commit();
        account.load();
        Message2 first = post("m1", null, "mine one");
        post("m2", null, "mine two");
        StatusPlaybackActivity activity = play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", AccountHolder.instance.getRawString()));
        assertEquals("mine one", shownText(activity));
        // Own statuses get no Reply.
        assertFalse(shown(activity).getViewHolder().view.findViewById(R.id.status_playback_reply).isShown());

        MessageStore.getInstance().deleteMessages(Arrays.asList(first));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown(activity).messages.size());
        assertEquals("mine two", shownText(activity));
        assertNull(MessageStore.getInstance().getMessage(first.key));
    }

    @Test
    public void aForwardedStatusReachesThePickedChatsButNotBlockedOnes() throws Exception {
        // A photo whose file is gone can't be forwarded.
        Message2 photo = MessageStore.newMessage(new Message2.MessageKey(AccountHolder.instance, false, "f0"), System.currentTimeMillis() - 3_700_000L, (byte) 1, 0, 0);
        photo.senderJid = ANA;
        assertTrue(MessageStore.getInstance().insertMessage(photo));
        post("f1", ANA, "pass it on");
        ContactStore2 contacts = ContactStore2.getInstance();
        ChatInfo ben = contacts.getContactInfo(BEN);
        ben.displayName = "Ben";
        contacts.save(ben);
        ChatInfo cy = contacts.getContactInfo(CY);
        cy.displayName = "Cy";
        cy.blocked = true;
        contacts.save(cy);
        StatusPlaybackActivity activity = play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", ANA.getRawString()));

        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertFalse(menu.findItem(R.id.menu_action_forward_status).isVisible());
        StatusPlaybackContactFragment.advanceOrSwipe(shown(activity), 0, 0);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertTrue(menu.findItem(R.id.menu_action_forward_status).isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_action_forward_status));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ContactPicker picker = Robolectric.buildActivity(ContactPicker.class, pick.intent).setup().get();
        for (int i = 0; i < picker.chats.size(); i++) {
            if (picker.chats.get(i).jid.equals(BEN) || picker.chats.get(i).jid.equals(CY)) {
                picker.list.setItemChecked(i, true);
            }
        }
        picker.findViewById(R.id.contact_picker_send).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("pass it on", sentText(BEN));
        assertNull(sentText(CY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownStatusesAreDeletedFromTheirRowMenuOrSharedAndDeletedAsASelection() throws Exception {
        post("e1", null, "breakfast");
        post("e2", null, "lunch");
        post("x1", ANA, "not mine");
        MyStatusesActivity activity = Robolectric.buildActivity(MyStatusesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.my_statuses_list);
        await(() -> list.getAdapter().getCount() == 2);

        Message2 breakfast = activity.statuses.get(0);
        new MyStatusesMenuListener(activity.adapter, breakfast).onMenuItemClick(new RoboMenuItem(R.id.menu_action_delete_status));
        confirm();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("lunch", activity.statuses.get(0).getText());
        assertNull(MessageStore.getInstance().getMessage(breakfast.key));

        // A long press selects. The selection is shared with another app, its text status drawn as
        // a picture; then deleting it leaves nothing, and the screen closes.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertNotNull(activity.actionMode);
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Pick");
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, chooser);
        activity.shareSelected();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());

        activity.deleteSelected();
        confirm();
        await(activity::isFinishing);
        assertNull(activity.actionMode);
        assertTrue(WebStatusStore.getInstance().getStatuses(AccountHolder.instance).isEmpty());
        assertEquals(1, WebStatusStore.getInstance().getStatuses(ANA).size());
    }

    @Test
    public void aStatusTappedInMyStatusesPlaysAlone() throws Exception {
        AccountInfo account = AccountInfo.getInstance();
        account.preferences.edit().putString("cc", "1").putString("ph", "5550120").commit();
        account.load();
        post("t1", null, "morning");
        post("t2", null, "evening");
        post("t3", ANA, "not mine");
        MyStatusesActivity statuses = Robolectric.buildActivity(MyStatusesActivity.class).setup().get();
        ListView list = (ListView) statuses.findViewById(R.id.my_statuses_list);
        await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 0);
        StatusPlaybackActivity activity = play(shadowOf(statuses).getNextStartedActivity());
        assertEquals("evening", shownText(activity));
        assertEquals(Arrays.asList(AccountHolder.instance.getRawString()), activity.jids);
        assertEquals(1, shown(activity).messages.size());
    }

    @Test
    public void theContactsPlaybackPagesReplyGoesToTheStatusSendersChat() throws Exception {
        post("r1", BEN, "at the beach");
        StatusPlaybackActivity playback = play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", BEN.getRawString()));
        shown(playback).getViewHolder().view.findViewById(R.id.status_playback_reply).performClick();
        StatusReplyActivity activity = Robolectric.buildActivity(StatusReplyActivity.class,
                shadowOf(playback).getNextStartedActivity()).setup().get();
        assertEquals("at the beach", ((TextView) activity.findViewById(R.id.status_reply_quote)).getText().toString());

        activity.findViewById(R.id.status_reply_send).performClick();
        assertFalse(activity.isFinishing());
        activity.entry.setText("Enjoy!");
        activity.findViewById(R.id.status_reply_send).performClick();
        assertEquals("Enjoy!", sentText(BEN));
        assertTrue(activity.isFinishing());
    }
}
