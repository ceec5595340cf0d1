package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import app.locale.AppResources;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ConnectionTracker;
import app.ui.contacts.sync.SyncQueryRunner;
import app.ui.core.ClockSource;
import app.ui.jid.UserJid;
import app.ui.net.BackoffTimer;

import d.g.t.AppPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.chat.ChatServer;

/** The add-contact screen, started from the manifest with the own account of calling code 49. */
@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {
    /** The shared objects the screen reaches, made anew for each test and put back as found after it. */
    private static final Class<?>[] SHARED = {AccountInfo.class, AppPreferences.class, AppResources.class, AppGlobals.class,
            ClockSource.class, XmppConnection.class, SyncQueryRunner.class, BackoffTimer.class};
    private final Object[] saved = new Object[SHARED.length];
    private String savedServer;

    private static Object swap(Class<?> cls, Object value) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < SHARED.length; i++) {
            saved[i] = swap(SHARED[i], null);
        }
        savedServer = System.getProperty(XmppConnection.SERVER_SETTING);
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
    }

    /** The screen is closed, so its contact observer leaves the shared observers. */
    @After
    public void tearDown() throws Exception {
        if (this.controller != null) {
            this.controller.pause().stop().destroy();
        }
        for (int i = 0; i < SHARED.length; i++) {
            swap(SHARED[i], saved[i]);
        }
        if (savedServer == null) {
            System.clearProperty(XmppConnection.SERVER_SETTING);
        } else {
            System.setProperty(XmppConnection.SERVER_SETTING, savedServer);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ActivityController<AddContactActivity> controller;

    private AddContactActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class);
        this.controller = Robolectric.buildActivity(AddContactActivity.class, intent);
        return this.controller.setup().get();
    }

    @Test
    public void typedNumberIsCheckedOnTheServerAndGoesToTheContactsAppWithItsJid() throws Exception {
        ChatServer server = new ChatServer(0).start();
        server.keys.put("4915550199@user.lanvedor.com", new ChatServer.Keys());
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        XmppConnection connection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        XmppConnection.instance = connection;
        try {
            connection.connect(UserJid.fromString("4915550100@user.lanvedor.com"));
            AddContactActivity activity = start();
            assertEquals("49", text(activity, R.id.add_contact_country_code));
            assertEquals("Germany", text(activity, R.id.add_contact_country));

            // A number with no account gets the no-account text, one with an account its own.
            activity.phoneNumberEdittext.setText("15550188");
            waitFor(() -> "This number has no account.".equals(text(activity, R.id.add_contact_status_hint_text)));
            assertEquals(View.GONE, activity.contactStatusContainer.getVisibility());

            activity.phoneNumberEdittext.setText("15550199");
            waitFor(() -> "This number has an account.".equals(text(activity, R.id.add_contact_status_hint_text)));
            assertEquals(View.VISIBLE, activity.contactStatusContainer.getVisibility());
            assertEquals(View.GONE, activity.progressIndicatorView.getVisibility());

            activity.findViewById(R.id.contact_button).performClick();
            Intent insert = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            assertEquals("+4915550199", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
            Uri contact = Uri.parse("content://com.android.contacts/contacts/lookup/abc/7");
            shadowOf(activity).receiveResult(insert, Activity.RESULT_OK, new Intent().setData(contact));
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(contact, result.getParcelableExtra("uri"));
            assertEquals("4915550199@user.lanvedor.com", result.getStringExtra("jid"));
            assertEquals("+4915550199", result.getStringExtra("phone"));
        } finally {
            Waits.close(connection);
            server.stop();
        }
    }

    @Test
    public void pastedInternationalNumberIsSplitAndTheCountryFollowsTheNumber() {
        AddContactActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "+44 20 7946 0018"));
        assertTrue(activity.phoneNumberEdittext.onTextContextMenuItem(android.R.id.paste));
        assertEquals("44", text(activity, R.id.add_contact_country_code));
        assertEquals("2079460018", c.a.f.AppHelpers.digitsOf(text(activity, R.id.add_contact_phone_number)));
        assertEquals("United Kingdom", text(activity, R.id.add_contact_country));

        // Calling code 1 is shared: the number decides between its countries.
        activity.countryEditText.setText("1");
        activity.phoneNumberEdittext.setText("4165550100");
        assertEquals("Canada", text(activity, R.id.add_contact_country));

        // Text that does not start with "+" is pasted as it is.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "5550100"));
        assertFalse(activity.countryEditText.contextMenuListener.onContextMenuItem(android.R.id.paste));
        assertEquals("1", text(activity, R.id.add_contact_country_code));
    }
}
