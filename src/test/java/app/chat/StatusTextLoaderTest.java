package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.ContactsDatabase;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import d.g.t.AppPreferences;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group header's subtitle: its members' names, loaded off the main thread, the first time late. */
@RunWith(RobolectricTestRunner.class)
public class StatusTextLoaderTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final GroupJid GROUP = GroupJid.fromString("15550101-1600000000@group.lanvedor.com");

    final int[] loaded = new int[1];

    private void waitForDelivery(int count) {
        long end = SystemClock.uptimeMillis() + 5000;
        while (loaded[0] < count && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theFirstLoadIsDeliveredThreeSecondsAfterItStartedLaterOnesAtOnce() {
        ContactsDatabase database = new ContactsDatabase(RuntimeEnvironment.getApplication());
        ContactStore2 contacts = new ContactStore2(database);
        for (UserJid jid : new UserJid[]{BEN, ANA}) {
            ChatInfo chat = contacts.getContactInfo(jid);
            chat.displayName = jid == ANA ? "Ana" : "Ben";
            contacts.save(chat);
        }
        GroupStore groups = new GroupStore(database);
        groups.setParticipants(GROUP, Arrays.asList(new GroupParticipant(BEN, false), new GroupParticipant(ANA, true)));
        ChatSearchIndex names = new ChatSearchIndex(contacts, groups, new AccountInfo(new AppPreferences(RuntimeEnvironment.getApplication())));
        final StatusTextLoader loader = new StatusTextLoader(new AsyncTaskRunner(), names, GROUP, new StatusTextLoader.LoadListener() {
            @Override
            public void onLoaded() {
                loaded[0]++;
            }
        });

        loader.refresh();
        long end = SystemClock.uptimeMillis() + 5000;
        while (loader.task.handler == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(loader.displayText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, loaded[0]);
        assertEquals("Ana, Ben", loader.displayText);

        groups.setParticipants(GROUP, Arrays.asList(new GroupParticipant(ANA, true)));
        loader.refresh();
        waitForDelivery(2);
        assertEquals("Ana", loader.displayText);
    }
}
