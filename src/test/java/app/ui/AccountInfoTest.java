package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.search.ChatSearchIndex;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.ContactsDatabase;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import d.g.t.AppPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountInfoTest {
    private static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    private static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    private static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    private static final GroupJid GROUP = GroupJid.fromString("15550101-1600000000@group.lanvedor.com");

    private AppPreferences registered() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // As registration stores them.
        preferences.edit().putString("cc", "49").putString("ph", "15550100").putString("push_name", "Me")
                .putString("my_current_status", "Busy").commit();
        return preferences;
    }

    @Test
    public void ownAccountIsLoadedFromThePreferences() {
        AccountInfo account = new AccountInfo(registered());
        assertEquals(ME, account.selfJid);
        assertEquals(ME, account.me.jid);
        assertEquals("Me", account.me.pushName);
        assertEquals("Busy", account.getStatus());
        // Any device of the own account is the own account.
        assertTrue(account.isFiltered(UserJid.fromString("4915550100:2@user.lanvedor.com")));
        assertFalse(account.isFiltered(ANA));
    }

    @Test
    public void withoutRegistrationThereIsNoOwnAccount() {
        AccountInfo account = new AccountInfo(new AppPreferences(RuntimeEnvironment.getApplication()));
        assertNull(account.selfJid);
        assertNull(account.me);
        assertNull(account.getStatus());
        assertFalse(account.isFiltered(ANA));
    }

    @Test
    public void groupMembershipAndMemberNamesFollowTheStoredParticipants() {
        ContactsDatabase database = new ContactsDatabase(RuntimeEnvironment.getApplication());
        AccountInfo account = new AccountInfo(registered());
        GroupStore groups = new GroupStore(database);
        GroupParticipantsStore participants = new GroupParticipantsStore(groups, account);
        assertFalse(groups.contains(GROUP) || participants.isMember(GROUP));

        groups.setParticipants(GROUP, Arrays.asList(new GroupParticipant(BEN, true), new GroupParticipant(ME, false),
                new GroupParticipant(ANA, false)));
        assertTrue(groups.contains(GROUP) && participants.isMember(GROUP));
        assertFalse(participants.isMeAdmin(GROUP));
        assertEquals(3, participants.getGroup(GROUP).getParticipants().size());

        ContactStore2 contacts = new ContactStore2(database);
        ChatInfo ana = contacts.getContactInfo(ANA);
        ana.contactName = "Ana Lima";
        contacts.save(ana);
        // Others by their short names in name order; the own account is left out.
        assertEquals("+15550102, Ana", new ChatSearchIndex(contacts, groups, account).loadStatus(GROUP));

        groups.setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true)));
        assertTrue(participants.isMeAdmin(GROUP));
        groups.setParticipants(GROUP, Arrays.asList(new GroupParticipant(ANA, true)));
        assertFalse(participants.isMember(GROUP) || participants.isMeAdmin(GROUP));
    }
}
