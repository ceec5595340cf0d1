package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockStore;
import app.ui.ContactListActivity;
import app.ui.GroupComponents;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;
import app.locale.AppResources;

import d.g.t.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Picking contacts to add to a group. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final UserJid CY = UserJid.fromString("15550103@user.lanvedor.com");
    static final GroupJid GROUP = GroupJid.fromString("15550101-1600000000@group.lanvedor.com");

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class, AppPreferences.class,
            AppResources.class, AppGlobals.class, BlockStore.class, GroupComponents.class};

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        contact(ANA, "Ana", false);
        contact(BEN, "Ben", false);
        contact(CY, "Cy", true);
        GroupStore.getInstance().setParticipants(GROUP, Arrays.asList(new GroupParticipant(ME, true), new GroupParticipant(ANA, false)));
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
    }

    private static void contact(UserJid jid, String name, boolean blocked) {
        ChatInfo chat = ContactStore2.getInstance().getContactInfo(jid);
        chat.contactName = name;
        chat.isRegistered = true;
        chat.blocked = blocked;
        ContactStore2.getInstance().save(chat);
    }

    private static String status(ContactListActivity picker, int position) {
        View row = picker.adapter.getView(position, null, picker.listView);
        return ((ContactListActivity.RowHolder) row.getTag()).statusLabel.getText().toString();
    }

    @Test
    public void membersCannotBePickedTheOthersAreHandedBack() throws Exception {
        Intent intent = AddGroupParticipantsSelector.createIntent(RuntimeEnvironment.getApplication(), GROUP);
        AddGroupParticipantsSelector picker = Robolectric.buildActivity(AddGroupParticipantsSelector.class, intent).setup().get();
        waitFor(() -> picker.adapter.getCount() == 3);
        assertEquals("Already added to the group", status(picker, 0));
        assertEquals("Blocked. Tap to unblock.", status(picker, 2));

        picker.listView.performItemClick(null, 0, 0);
        picker.listView.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList(BEN), picker.getSelectedJids());
        assertEquals("1 of 254 selected", picker.counterText.getText().toString());

        picker.leftButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(BEN.getRawString())), shadowOf(picker).getResultIntent().getStringArrayListExtra("contacts"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aBlockedContactIsOfferedToBeUnblockedFirst() throws Exception {
        Intent intent = AddGroupParticipantsSelector.createIntent(RuntimeEnvironment.getApplication(), GROUP);
        AddGroupParticipantsSelector picker = Robolectric.buildActivity(AddGroupParticipantsSelector.class, intent).setup().get();
        waitFor(() -> picker.adapter.getCount() == 3);
        picker.listView.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.getSelectedJids().isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ContactStore2.getInstance().isBlocked(CY));
        assertEquals("", status(picker, 2));
    }
}
