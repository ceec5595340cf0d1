package app.fieldstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JidUtilsTest {
    private static final ContactJid USER = ContactJid.fromString("15550100@user.lanvedor.com");
    private static final ContactJid DEVICE = ContactJid.fromString("15550100:2@user.lanvedor.com");
    private static final ContactJid GROUP = ContactJid.fromString("15550199-1600000000@group.lanvedor.com");
    private static final ContactJid LIST = ContactJid.fromString("1600000000@broadcast");
    private static final ContactJid STATUS = ContactJid.fromString("status@broadcast");

    @Test
    public void kindTests() {
        // Groups and lists have members; only groups are groups; lists and status are broadcasts.
        assertTrue(JidUtils.isGroupJid(GROUP) && JidUtils.isGroupJid(LIST));
        assertTrue(JidUtils.isGroup(GROUP));
        assertFalse(JidUtils.isGroup(LIST) || JidUtils.isGroupJid(USER) || JidUtils.isGroup(null));
        assertTrue(JidUtils.isBroadcast(LIST) && JidUtils.isBroadcast(STATUS) && JidUtils.isBroadcastList(LIST));
        assertFalse(JidUtils.isBroadcast(GROUP) || JidUtils.isBroadcastList(STATUS));
        assertTrue(JidUtils.isStatusJid(STATUS));
        assertFalse(JidUtils.isStatusJid(LIST) || JidUtils.isStatusJid(null));
        assertTrue(JidUtils.isDevice(DEVICE));
        assertFalse(JidUtils.isDevice(USER));
        assertTrue(JidUtils.isServerJid(ContactJid.fromString("lanvedor.com")));
        // The link index and chat search skip the status chat and a missing jid.
        assertTrue(JidUtils.shouldSkipJid(STATUS) && JidUtils.shouldSkipJid(null));
        assertFalse(JidUtils.shouldSkipJid(LIST));
        assertTrue(JidUtils.isInvalid(null));
        assertFalse(JidUtils.isInvalid(USER));
    }

    @Test
    public void serviceAccount() {
        assertTrue(JidUtils.isServiceJid(UserJid.fromString("0@user.lanvedor.com")));
        assertFalse(JidUtils.isServiceJid(USER) || JidUtils.isServiceJid(null));
        assertTrue(JidUtils.isSpecial("+0"));
        assertFalse(JidUtils.isSpecial("+1 555 0100") || JidUtils.isSpecial("none"));
    }

    @Test
    public void usersAndDevices() {
        assertTrue(JidUtils.sameUser(USER, DEVICE));
        assertFalse(JidUtils.sameUser(USER, UserJid.fromString("15550101@user.lanvedor.com")));
        assertFalse(JidUtils.sameUser(STATUS, STATUS));
        assertEquals(USER, JidUtils.getUser(DEVICE));
        assertEquals("+15550100", JidUtils.getPhoneNumber((UserJid) USER));
        assertNull(JidUtils.getPhoneNumber((UserJid) STATUS));
        // A group's creator is read from its id.
        assertEquals("15550199@user.lanvedor.com", JidUtils.getUserJid((GroupJid) GROUP).getRawString());
        assertNull(JidUtils.getUserJid(GroupJid.fromString("1600000000@group.lanvedor.com")));
    }

    @Test
    public void conversions() throws Exception {
        assertNull(JidUtils.toRawString(null));
        assertEquals(Arrays.asList(USER.getRawString(), GROUP.getRawString()),
                JidUtils.toRawJids(Arrays.asList(USER, GROUP)));
        List<UserJid> users = JidUtils.parseJids(UserJid.class,
                Arrays.asList(USER.getRawString(), GROUP.getRawString(), "junk"));
        assertEquals(Arrays.asList((UserJid) USER), users);
        assertTrue(JidUtils.parseJids(ContactJid.class, null).isEmpty());
        assertEquals(GROUP, JidUtils.toGroupJid(GROUP.getRawString()));
        try {
            JidUtils.toGroupJid(USER.getRawString());
            fail();
        } catch (InvalidJidException expected) {
        }
    }
}
