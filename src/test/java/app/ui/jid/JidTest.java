package app.ui.jid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class JidTest {
    @Test
    public void parsesEachKindAndPrintsItBack() throws Exception {
        String[] raws = {"15550100@user.lanvedor.com", "15550100:3@user.lanvedor.com",
                "15550100-1600000000@group.lanvedor.com", "1600000000@broadcast", "status@broadcast",
                "lanvedor.com"};
        for (String raw : raws) {
            assertEquals(raw, ContactJid.parse(raw).getRawString());
        }

        ContactJid device = ContactJid.parse("15550100:3@user.lanvedor.com");
        assertTrue(device instanceof UserJid && device.isUser());
        assertEquals("15550100", device.user);
        assertEquals(3, device.device);
        assertEquals("15550100@user.lanvedor.com", ContactJid.normalize(device).getRawString());

        ContactJid group = ContactJid.parse("15550100-1600000000@group.lanvedor.com");
        assertTrue(group instanceof GroupJid && group instanceof ChatRef && group.isGroup());
        assertFalse(group.isUser() || group.isBroadcast());

        ContactJid list = ContactJid.parse("1600000000@broadcast");
        assertTrue(list instanceof ChatRef && list.isBroadcast());
        assertFalse(list.isGroup());

        // The status jid is the one AccountHolder instance, and a UserJid that is not a user.
        ContactJid status = ContactJid.parse("status@broadcast");
        assertSame(AccountHolder.instance, status);
        assertSame(status, UserJid.fromString("status@broadcast"));
        assertTrue(status.isBroadcast());
        assertFalse(status.isUser());

        ContactJid server = ContactJid.parse("lanvedor.com");
        assertTrue(server.isServer());
        assertNull(server.user);
    }

    @Test
    public void rejectsBadStrings() {
        String[] bad = {null, "", "15550100", "@user.lanvedor.com", "abc@user.lanvedor.com",
                "15550100@elsewhere.org", "15550100:0@user.lanvedor.com", "1:x@user.lanvedor.com",
                "1-2-3@group.lanvedor.com", "-1@group.lanvedor.com", "list@broadcast"};
        for (String raw : bad) {
            try {
                ContactJid.parse(raw);
                fail("parsed " + raw);
            } catch (InvalidJidException expected) {
            }
            assertNull(ContactJid.fromString(raw));
        }
        // The kind-specific readers answer null for a good jid of another kind.
        assertNull(UserJid.fromString("15550100-1600000000@group.lanvedor.com"));
        assertNull(GroupJid.fromString("15550100@user.lanvedor.com"));
    }

    @Test
    public void equalityFollowsTheRawString() {
        ContactJid a = ContactJid.fromString("15550100@user.lanvedor.com");
        ContactJid b = ContactJid.fromString("15550100@user.lanvedor.com");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, ContactJid.fromString("15550100:1@user.lanvedor.com"));
        assertNotEquals(a, ContactJid.fromString("15550100@group.lanvedor.com"));
        Set<Jid> set = new HashSet<>();
        set.add(a);
        assertTrue(set.contains(b));
    }

    @Test
    public void userFromPhoneNumber() throws Exception {
        assertEquals("15550100@user.lanvedor.com", UserJid.get("+1 555-0100").getRawString());
        for (String phone : new String[] {null, "", "+ -"}) {
            try {
                UserJid.get(phone);
                fail("user for " + phone);
            } catch (InvalidJidException expected) {
            }
        }
    }
}
