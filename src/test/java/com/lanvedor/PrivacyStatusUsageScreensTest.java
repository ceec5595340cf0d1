package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.locale.AppResources;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ConnectionTracker;
import app.ui.core.ClockSource;
import app.ui.jid.UserJid;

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
import org.robolectric.shadows.ShadowDialog;

import server.chat.ChatServer;

/** The privacy, about, network usage and country screens, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStatusUsageScreensTest {
    private static void reset(Class<?>... classes) throws Exception {
        for (Class<?> cls : classes) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        reset(AccountInfo.class, AppPreferences.class, AppResources.class, AppGlobals.class, ClockSource.class, Statistics.class, XmppConnection.class);
    }

    /** Other tests find the app's stores as new. */
    @After
    public void tearDown() throws Exception {
        reset(AccountInfo.class, AppPreferences.class, AppResources.class, AppGlobals.class, ClockSource.class, Statistics.class, XmppConnection.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countryPickerOpensAtTheNamedCountryAndReturnsThePick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryPicker.class).putExtra(CountryPicker.EXTRA_COUNTRY_NAME, "Germany");
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.country_list);
        idle();
        int position = list.getFirstVisiblePosition();
        assertEquals("Germany (+49)", list.getItemAtPosition(position).toString());

        shadowOf(list).performItemClick(position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("49", result.getStringExtra("cc"));
        assertEquals("DE", result.getStringExtra("iso"));
        assertEquals("Germany", result.getStringExtra("country_name"));
    }

    @Test
    public void networkUsageShowsTheReceivedCountsAndResetsThemOnceConfirmed() {
        Statistics.getInstance().addReceived(2000);
        Statistics.getInstance().addReceived(1000);
        SettingsNetworkUsage usage = Robolectric.buildActivity(SettingsNetworkUsage.class).setup().get();
        assertEquals("2", text(usage, R.id.settings_network_usage_messages_received));
        assertEquals("3.0 kB", text(usage, R.id.settings_network_usage_bytes_received));

        usage.findViewById(R.id.settings_network_usage_reset).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, Statistics.getInstance().messagesReceived);
        assertEquals(0, Statistics.getInstance().bytesReceived);
        assertEquals("0", text(usage, R.id.settings_network_usage_messages_received));
    }

    @Test
    public void privacyStoresThePickedValueAndTheReadReceiptsAndOpensTheFingerprintLock() {
        SettingsPrivacy privacy = Robolectric.buildActivity(SettingsPrivacy.class).setup().get();
        assertEquals("Everyone", text(privacy, R.id.settings_privacy_last_value));
        assertTrue(privacy.readReceiptsView.isChecked());

        privacy.findViewById(R.id.settings_privacy_last).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        idle();
        assertEquals("none", ClockSource.getInstance().preferences.getString("privacy_last", null));
        assertEquals("Nobody", text(privacy, R.id.settings_privacy_last_value));
        assertEquals("Everyone", text(privacy, R.id.settings_privacy_profile_value));

        privacy.readReceiptsView.performClick();
        assertFalse(ClockSource.getInstance().isReadReceiptsEnabled());

        privacy.findViewById(R.id.settings_privacy_fingerprint).performClick();
        assertEquals(FingerprintSettingsActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    private static void editStatus(SetStatus setStatus, String status) {
        setStatus.findViewById(R.id.set_status_edit).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_status_edit_text)).setText(status);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aboutTextGoesToTheServerAndIsStoredOnItsYes() throws Exception {
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").putString("my_current_status", "Busy").commit();
        ChatServer server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        XmppConnection connection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        XmppConnection.instance = connection;
        try {
            connection.connect(UserJid.fromString("4915550100@user.lanvedor.com"));
            SetStatus setStatus = Robolectric.buildActivity(SetStatus.class).setup().get();
            assertEquals("Busy", text(setStatus, R.id.set_status_text));

            editStatus(setStatus, "At the gym");
            assertEquals("At the gym", text(setStatus, R.id.set_status_text));
            waitFor(() -> "At the gym".equals(AccountInfo.getInstance().getStatus()));
            assertEquals("At the gym", server.abouts.get("4915550100@user.lanvedor.com"));
        } finally {
            Waits.close(connection);
            server.stop();
        }
    }

    @Test
    public void aboutTextThatCanNotBeSentGivesWayToTheStoredOne() throws Exception {
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").putString("my_current_status", "Busy").commit();
        XmppConnection.instance = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        SetStatus setStatus = Robolectric.buildActivity(SetStatus.class).setup().get();

        editStatus(setStatus, "At the gym");
        waitFor(() -> "Busy".equals(text(setStatus, R.id.set_status_text)));
        assertEquals("Busy", AccountInfo.getInstance().getStatus());
    }
}
