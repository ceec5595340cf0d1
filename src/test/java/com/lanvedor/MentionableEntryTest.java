package com.lanvedor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.jid.UserJid;
import d.g.t.AppContext;
import app.velrevo.ContactStore2;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MentionableEntryTest {
    private static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    private static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");

    @Test
    public void mentionsShowAsNamesAndGoOutAsNumbers() throws Exception {
        Object context = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        // The contacts of this test's own app, none named: the stores earlier tests left are put back after.
        Field field = ContactStore2.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object contacts = field.get(null);
        field.set(null, null);
        try {
            check();
        } finally {
            field.set(null, contacts);
            AppContext.INSTANCE.context = (android.content.Context) context;
        }
    }

    private void check() {
        MentionableEntry entry = new MentionableEntry(RuntimeEnvironment.getApplication());
        entry.setTextWithMentions("@15550102 and @15550101, lunch? @15550101", Arrays.asList(ANA, BEN));

        assertEquals("@+15550102 and @+15550101, lunch? @+15550101", entry.getText().toString());
        assertEquals("@15550102 and @15550101, lunch? @15550101", entry.getStringText());
        // In the order they stand, each once.
        assertEquals(Arrays.asList(BEN, ANA), entry.getMentions());

        // A number that begins with another given number stays its own member's.
        UserJid cy = UserJid.fromString("1555010@user.lanvedor.com");
        entry.setTextWithMentions("@15550101 and @1555010", Arrays.asList(cy, ANA));
        assertEquals("@+15550101 and @+1555010", entry.getText().toString());
        assertEquals(Arrays.asList(ANA, cy), entry.getMentions());

        // A number of someone not given stays plain text.
        entry.setTextWithMentions("@15550102", Collections.singletonList(ANA));
        assertEquals(Collections.emptyList(), entry.getMentions());
    }
}
