package app.velrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ProtocolContext;
import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.core.store.StatusEntry;
import app.fieldstats.ReceiptQueue;
import app.main.MuteManager;
import app.main.store.WebStatusStore;
import app.system.ConnectionState;
import app.time.Clock;
import app.ui.core.ClockSource;
import app.ui.jid.AccountHolder;
import app.ui.jid.UserJid;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.lanvedor.StatusConfirmMuteDialogFragment;
import com.lanvedor.StatusConfirmUnmuteDialogFragment;
import d.g.t.AppContext;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusStoreTest {
    private static final long NOW = 1_700_000_000_000L;
    private static final long HOUR = 3_600_000L;
    private static final UserJid CONTACT = UserJid.fromString("15550100@user.lanvedor.com");

    private BlockList2 store;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        DatabaseProvider.instance = null;
        DbHelper.instance = null;
        PropertyStore.instance = null;
        ChatIdMapper.instance = null;
        FeatureFlags.instance = null;
        MessageCacheHolder.instance = null;
        MessageStore.instance = null;
        MessageLinkStore.instance = null;
        ProtocolContext.instance = null;
        ReceiptQueue.instance = null;
        WebStatusStore.instance = null;
        MuteManager.instance = null;
        ClockSource.instance = null;
        store = BlockList2.instance = new BlockList2(new Clock() {
            @Override
            public long now() {
                return NOW;
            }
        }, DbHelper.getInstance());
    }

    private static Message2 postStatus(String id, UserJid sender, long timestamp) {
        SystemMessage status = new SystemMessage(new Message2.MessageKey(AccountHolder.instance, sender == null, id), timestamp, (byte) 0);
        status.senderJid = sender;
        status.setText("status " + id);
        assertTrue(MessageStore.getInstance().insertMessage(status));
        return status;
    }

    @Test
    public void storedStatusIsListedUntilSeen() {
        Message2 first = postStatus("s1", CONTACT, NOW - 2 * HOUR);
        Message2 second = postStatus("s2", CONTACT, NOW - HOUR);
        postStatus("mine", null, NOW - HOUR);

        StatusEntry entry = store.find(CONTACT);
        assertNotNull(entry);
        assertEquals(2, entry.count);
        assertEquals(2, entry.unseenCount);
        assertEquals(NOW - HOUR, entry.cutoffTimestamp);
        assertEquals(1, store.find(AccountHolder.instance).count);
        assertEquals(2, store.getEntries().size());

        List<Message2> statuses = WebStatusStore.getInstance().getStatuses(CONTACT);
        assertEquals(2, statuses.size());
        assertEquals(first.key, statuses.get(0).key);
        assertEquals(second.key, statuses.get(1).key);
        assertTrue(store.isEligible(first));

        // Seeing the first marks it once; the filter then lets only the second through.
        assertTrue(WebStatusStore.getInstance().markSeen(first, second, second, true));
        assertFalse(WebStatusStore.getInstance().markSeen(first, second, second, true));
        assertFalse(store.isEligible(first));
        assertTrue(store.isEligible(second));
        assertFalse(store.createFilter(CONTACT).accepts(first));
        assertTrue(store.createFilter(CONTACT).accepts(second));
        assertEquals(1, store.find(CONTACT).unseenCount);
    }

    @Test
    public void statusExpiresAfterOneDay() {
        Message2 old = postStatus("old", CONTACT, NOW - 24 * HOUR);
        assertTrue(store.isStatusExpired(old));
        assertNull(store.find(CONTACT));
        assertNull(store.createFilter(CONTACT));
        assertFalse(store.isEligible(old));
        assertTrue(WebStatusStore.getInstance().getStatuses(CONTACT).isEmpty());

        Message2 recent = postStatus("recent", CONTACT, NOW - 24 * HOUR + 1);
        assertFalse(store.isStatusExpired(recent));
        assertEquals(1, store.find(CONTACT).count);
    }

    private static void confirm(FragmentActivity activity, DialogFragment dialog) {
        Bundle args = new Bundle();
        args.putString("jid", CONTACT.getRawString());
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muteAndUnmuteAreConfirmedFirst() {
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(MuteManager.getInstance().isMuted(CONTACT));
        confirm(activity, new StatusConfirmMuteDialogFragment());
        assertTrue(MuteManager.getInstance().isMuted(CONTACT));
        confirm(activity, new StatusConfirmUnmuteDialogFragment());
        assertFalse(MuteManager.getInstance().isMuted(CONTACT));
    }
}
