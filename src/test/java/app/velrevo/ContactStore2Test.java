package app.velrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.jid.UserJid;

import d.g.t.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactStore2Test {
    private static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    private static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");

    private ContactsDatabase database;

    @Before
    public void setUp() {
        database = new ContactsDatabase(RuntimeEnvironment.getApplication());
    }

    private ChatSearchIndex index(ContactStore2 store) {
        return new ChatSearchIndex(store, new GroupStore(database), new AccountInfo(new AppPreferences(RuntimeEnvironment.getApplication())));
    }

    private List<ChatInfo> search(ContactStore2 store, String... terms) {
        ChatSearchIndex index = index(store);
        List<ChatInfo> found = new ArrayList<>();
        for (ChatInfo chat : store.getAll()) {
            if (index.isMatch(chat, Arrays.asList(terms), true)) {
                found.add(chat);
            }
        }
        return found;
    }

    @Test
    public void storedContactIsFoundAgainByJidAndBySearchText() {
        ChatInfo ana = new ChatInfo(ANA);
        ana.contactName = "José Álvarez";
        ana.phoneContact = new ChatInfo.PhoneContact(7, "lookup-7");
        ana.isRegistered = true;
        new ContactStore2(database).save(ana);
        ChatInfo ben = new ChatInfo(BEN);
        ben.pushName = "Benny";
        new ContactStore2(database).save(ben);

        // A fresh store reads the row back from the database.
        ContactStore2 store = new ContactStore2(database);
        ChatInfo found = store.getContact(ANA);
        assertEquals("José Álvarez", found.contactName);
        assertEquals(7, found.phoneContact.id);
        assertTrue(found.isRegistered && found.isAddressBookContact());
        assertEquals("+15550101", found.getPhoneNumber());

        // Words are found from their start, without case or accents, and digits in the number.
        assertEquals(Collections.singletonList(found), search(store, "jose", "ALV"));
        assertEquals(Collections.singletonList(found), search(store, "0101"));
        assertTrue(search(store, "varez").isEmpty());
        assertTrue(index(store).isMatch(found, Collections.singletonList("varez"), false));
        // A push name counts only for chats that are no address book contact.
        assertEquals(1, search(store, "benny").size());
        assertSame(found, store.getAll().get(0));
    }

    @Test
    public void unknownJidGetsOneBlankChatButNoContact() {
        ContactStore2 store = new ContactStore2(database);
        assertNull(store.getContact(ANA));
        ChatInfo blank = store.getContactInfo(ANA);
        assertNotNull(blank);
        // The same object comes back, so a refresh flag set on it holds for the next message.
        blank.refreshScheduled = true;
        assertTrue(store.chatCache.getChatInfo(ANA).refreshScheduled);
        assertEquals("+15550101", index(store).getDisplayName(blank));

        // Once saved, the chat is a stored contact.
        store.save(blank);
        assertSame(blank, store.getContact(ANA));
    }

    @Test
    public void blockedOnlyWhileTheStoredContactSaysSo() {
        ContactStore2 store = new ContactStore2(database);
        assertFalse(store.isBlocked(ANA));
        ChatInfo ana = store.getContactInfo(ANA);
        ana.blocked = true;
        store.save(ana);
        assertTrue(new ContactStore2(database).isBlocked(ANA));
        ana.blocked = false;
        store.save(ana);
        assertFalse(new ContactStore2(database).isBlocked(ANA));
        assertFalse(store.isBlocked(BEN));
    }

    @Test
    public void nameChangeTouchesEveryDeviceOfTheUserProfileChangeOnlyTheChat() {
        ChatInfo ana = new ChatInfo(ANA);
        List<ChatInfo> items = Collections.singletonList(new ChatInfo(UserJid.fromString("15550101:3@user.lanvedor.com")));
        assertTrue(ChatInfo.matches(items, new ChatInfo.NameChange(ana)));
        assertFalse(ChatInfo.matches(items, new ChatInfo.ProfileChange(ana)));
        assertFalse(ChatInfo.matches(items, new ChatInfo.NameChange(new ChatInfo(BEN))));
        assertFalse(ChatInfo.matches(null, new ChatInfo.NameChange(ana)));
    }
}
