package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import d.g.t.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking who a status goes to. */
@RunWith(RobolectricTestRunner.class)
public class RecipientsPickerTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final UserJid CY = UserJid.fromString("15550103@user.lanvedor.com");

    AppSingletons singletons;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(ContactPickerTest.SINGLETONS);
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        for (Object[] contact : new Object[][]{{ANA, "Ana"}, {BEN, "Ben"}, {CY, "Cy"}}) {
            ChatInfo chat = ContactStore2.getInstance().getContactInfo((UserJid) contact[0]);
            chat.contactName = (String) contact[1];
            chat.isRegistered = true;
            ContactStore2.getInstance().save(chat);
        }
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
    }

    @Test
    public void thosePickedBeforeComeFirstAndThePickedOnesAreHandedBack() throws Exception {
        Intent intent = ContentDistributionRecipientsPickerActivity.createIntent(RuntimeEnvironment.getApplication(), Collections.singletonList(CY));
        ContentDistributionRecipientsPickerActivity picker = Robolectric.buildActivity(ContentDistributionRecipientsPickerActivity.class, intent).setup().get();
        waitFor(() -> picker.adapter.getCount() == 3);
        assertEquals(CY, picker.adapter.getItem(0).jid);
        assertEquals(ANA, picker.adapter.getItem(1).jid);
        assertEquals("1 of 3 selected", picker.counterText.getText().toString());

        picker.listView.performItemClick(null, 2, 0);
        picker.listView.performItemClick(null, 0, 0);
        assertEquals("1 of 3 selected", picker.counterText.getText().toString());

        picker.leftButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(BEN.getRawString())),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("jids"));
        assertTrue(picker.isFinishing());
    }
}
