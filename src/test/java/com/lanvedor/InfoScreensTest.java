package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import d.g.t.AppPreferences;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The contact, group, list, quick contact and blocked contacts screens, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final GroupJid GROUP = GroupJid.fromString("15550101-1600000000@group.lanvedor.com");
    static final ContactJid LIST = ContactJid.fromString("1600000001@broadcast");

    Application app;
    ContactStore2 contacts;

    static void resetStores() throws Exception {
        for (Class<?> cls : new Class<?>[]{ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
                AppPreferences.class, AppResources.class, AppGlobals.class, BlockStore.class, BlockManager.class, AsyncTaskRunner.class}) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Other tests find the app's stores as new. */
    @After
    public void tearDown() throws Exception {
        resetStores();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStores();
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        contacts = ContactStore2.getInstance();
        save(ANA, "Ana", "Out walking", false);
        save(BEN, "Ben", null, true);
        save(GROUP, "Hikers", null, false);
        save(LIST, "Friends", null, false);
    }

    private void save(ContactJid jid, String name, String status, boolean blocked) {
        ChatInfo chat = contacts.getContactInfo(jid);
        chat.displayName = name;
        chat.status = status;
        chat.blocked = blocked;
        contacts.save(chat);
    }

    private static Intent open(Class<?> screen, ContactJid jid) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("jid", jid.getRawString());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = android.os.SystemClock.uptimeMillis() + 5000;
        while (!done.call() && android.os.SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contactInfoShowsTheContactUnblocksItAndOpensItsChat() throws Exception {
        final ContactInfo info = Robolectric.buildActivity(ContactInfo.class, open(ContactInfo.class, BEN)).setup().get();
        final LinearLayout rows = info.rowsView;
        idleUntil(() -> rows.getChildCount() == 3);
        assertEquals("Ben", info.getTitle().toString());
        assertEquals("+15550102", text(rows.getChildAt(0), R.id.contact_info_row_value));
        assertEquals("Unblock", text(rows.getChildAt(2), R.id.contact_info_row_title));

        rows.getChildAt(2).performClick();
        assertFalse(contacts.isBlocked(BEN));
        assertEquals("Block", text(rows.getChildAt(2), R.id.contact_info_row_title));

        rows.getChildAt(0).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), chat.getComponent().getClassName());
        assertEquals(BEN.getRawString(), chat.getStringExtra("jid"));
    }

    @Test
    public void groupInfoListsTheParticipantsAndFollowsChanges() {
        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false)));
        GroupChatInfo info = Robolectric.buildActivity(GroupChatInfo.class, open(GroupChatInfo.class, GROUP)).setup().get();
        ListView participants = (ListView) info.findViewById(R.id.group_chat_info_participants);
        assertEquals("Hikers", info.getTitle().toString());
        assertEquals("2 participants", text(info.getWindow().getDecorView(), R.id.group_chat_info_count));
        assertEquals("You (admin)", participants.getAdapter().getItem(0));
        assertEquals("Ana", participants.getAdapter().getItem(1));

        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false),
                new GroupParticipant(BEN, false)));
        MessageObservers.INSTANCE.onChatUpdated(GROUP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 participants", text(info.getWindow().getDecorView(), R.id.group_chat_info_count));
        assertEquals("Ben", participants.getAdapter().getItem(2));
    }

    @Test
    public void listInfoListsTheRecipients() {
        GroupStore.getInstance().setParticipants((app.ui.jid.ChatRef) LIST, Arrays.asList(new GroupParticipant(ANA, false)));
        ListChatInfo info = Robolectric.buildActivity(ListChatInfo.class, open(ListChatInfo.class, LIST)).setup().get();
        assertEquals("Friends", info.getTitle().toString());
        assertEquals("1 recipient", text(info.getWindow().getDecorView(), R.id.list_chat_info_count));
        assertEquals("Ana", ((ListView) info.findViewById(R.id.list_chat_info_recipients)).getAdapter().getItem(0));
    }

    @Test
    public void blockListUnblocksATappedContactAndItsPhotoOpensTheQuickContactCard() {
        BlockList blockList = Robolectric.buildActivity(BlockList.class).setup().get();
        ListView list = (ListView) blockList.findViewById(R.id.block_list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ben", text(list.getChildAt(0), R.id.block_list_row_name));

        list.getChildAt(0).findViewById(R.id.block_list_row_photo).performClick();
        Intent card = shadowOf(blockList).getNextStartedActivity();
        assertEquals(QuickContactActivity.class.getName(), card.getComponent().getClassName());
        QuickContactActivity quick = Robolectric.buildActivity(QuickContactActivity.class, card).setup().get();
        assertEquals("Ben", text(quick.getWindow().getDecorView(), R.id.quick_contact_name));
        quick.findViewById(R.id.quick_contact_message).performClick();
        assertEquals(Conversation.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quick.isFinishing());

        shadowOf(list).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unblock Ben?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(contacts.isBlocked(BEN));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void quickContactCardsInfoButtonOpensTheInfoScreenOfTheChatsKind() {
        Object[][] cases = {{ANA, ContactInfo.class}, {GROUP, GroupChatInfo.class}, {LIST, ListChatInfo.class}};
        for (Object[] c : cases) {
            QuickContactActivity quick = Robolectric.buildActivity(QuickContactActivity.class, open(QuickContactActivity.class, (ContactJid) c[0])).setup().get();
            quick.findViewById(R.id.quick_contact_info).performClick();
            Intent info = shadowOf(quick).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), info.getComponent().getClassName());
            assertEquals(((ContactJid) c[0]).getRawString(), info.getStringExtra("jid"));
            assertTrue(quick.isFinishing());
        }
    }

    @Test
    public void unblockingTellsTheScreensThatTheChatChanged() throws Exception {
        final java.util.List<ContactJid> updated = new java.util.ArrayList<>();
        MessageObservers.MessageObserver observer = new MessageObservers.MessageObserver() {
            @Override
            public void onChatUpdated(ContactJid jid) {
                updated.add(jid);
            }
        };
        MessageObservers.INSTANCE.register(observer);
        try {
            final LinearLayout rows = Robolectric.buildActivity(ContactInfo.class, open(ContactInfo.class, BEN)).setup().get().rowsView;
            idleUntil(() -> rows.getChildCount() == 3);
            updated.clear();
            rows.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList((ContactJid) BEN), updated);
        } finally {
            MessageObservers.INSTANCE.unregister(observer);
        }
    }
}
