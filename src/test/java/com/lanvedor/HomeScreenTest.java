package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.payments.ui.PaymentTransactionHistoryActivity;
import com.lanvedor.qrcode.DevicePairQrScannerActivity;
import com.lanvedor.twofactor.SettingsTwoFactorAuthActivity;

import app.call.signal.Message2;
import app.fieldstats.ReceiptQueue;
import app.locale.AppResources;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ArchivedChatStore;
import app.ui.ConnectionTracker;
import app.ui.HomeTabRunnable;
import app.ui.UserDisplayNames;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.BlockList2;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import app.core.payments.PaymentConfig;
import app.payments.PaymentManager;
import server.chat.ChatServer;

/** The home screen and what its taps reach: Settings, the account screens on the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static final String ME = "15550100@user.lanvedor.com";
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, AppPreferences.class,
            AppResources.class, AppGlobals.class, AsyncTaskRunner.class, DbHelper.class, DatabaseProvider.class, ChatIdMapper.class,
            MessageBinder.class, MessageCacheHolder.class, PropertyStore.class, MessageLinkManager.class, MessageLinkStore.class,
            MessageStore.class, ReceiptStore.class, ArchivedChatStore.class, Clock.class, BlockList2.class, ReceiptQueue.class, PaymentConfig.class, PaymentManager.class,
            UserDisplayNames.class, XmppConnection.class, app.reader.MessageStore.class};

    AppSingletons singletons;
    ChatServer server;
    XmppConnection connection;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        AppPreferences.getInstance().edit().putString("cc", "1").putString("ph", "5550100").putString("push_name", "Ann").commit();
        AccountInfo.getInstance().load();
        ChatInfo ana = ContactStore2.getInstance().getContactInfo(ANA);
        ana.displayName = "Ana";
        ContactStore2.getInstance().save(ana);
    }

    @After
    public void tearDown() throws Exception {
        if (connection != null) {
            Waits.close(connection);
        }
        if (server != null) {
            server.stop();
        }
        singletons.putBack();
    }

    /** The chat server stand-in, and the app logged in to it. */
    void connect() throws Exception {
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        connection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        XmppConnection.instance = connection;
        connection.connect(UserJid.fromString(ME));
    }

    static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Home, its menu's Settings, the account row and one of its rows. */
    static Activity accountRow(int rowId, Class<? extends Activity> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_settings));
        Settings settings = open(Settings.class, started(home, Settings.class));
        settings.findViewById(R.id.settings_account).performClick();
        SettingsAccount account = open(SettingsAccount.class, started(settings, SettingsAccount.class));
        account.findViewById(rowId).performClick();
        return open(screen, started(account, screen));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsFloatingButtonAndMenuLeadToTheAppsScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(HomeActivity.TAB_CHATS, home.currentTab);

        // A new chat: the picker under its own title, then the chat picked.
        home.floatingButton.performClick();
        Intent picker = started(home, ContactPicker.class);
        assertEquals("New chat", picker.getStringExtra("title"));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("jids", new ArrayList<>(Arrays.asList(ANA.getRawString()))));
        assertEquals(ANA.getRawString(), started(home, Conversation.class).getStringExtra("jid"));

        home.findViewById(R.id.home_tab_status).performClick();
        assertEquals(HomeActivity.TAB_STATUS, home.currentTab);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_status).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_chats).getVisibility());
        ListView statuses = (ListView) home.findViewById(R.id.home_status);
        assertEquals("Tap to add a status", ((HomeActivity.Row) statuses.getItemAtPosition(0)).subtitle);
        shadowOf(statuses).performItemClick(0);
        started(home, TextStatusComposerActivity.class);
        home.floatingButton.performClick();
        started(home, TextStatusComposerActivity.class);

        // The calls tab lists the call log; its list refreshes only while it is shown.
        Message2 call = MessageStore.newMessage(new Message2.MessageKey(ANA, false, "c1"), System.currentTimeMillis(), (byte) 8, 0, 0);
        MessageStore.getInstance().insertMessage(call);
        DatabaseProvider.getInstance().getDatabase().execSql("INSERT INTO call_logs(message_row_id, transaction_id, timestamp, call_result) VALUES (?, 1, ?, 0)",
                new Object[]{call.rowId, call.timestamp});
        home.findViewById(R.id.home_tab_calls).performClick();
        ListView calls = (ListView) home.findViewById(R.id.home_calls_list);
        assertEquals(1, calls.getCount());
        assertEquals("Ana", ((HomeActivity.Row) calls.getItemAtPosition(0)).title);
        assertEquals(View.GONE, home.floatingButton.getVisibility());
        home.findViewById(R.id.home_tab_chats).performClick();
        DatabaseProvider.getInstance().getDatabase().execSql("DELETE FROM call_logs");
        new HomeTabRunnable(home).run();
        assertEquals(1, calls.getCount());

        Object[][] menu = {{R.id.menuitem_new_contact, AddContactActivity.class}, {R.id.menuitem_link_computer, DevicePairQrScannerActivity.class},
                {R.id.menuitem_settings, Settings.class}};
        for (Object[] item : menu) {
            assertTrue(home.onOptionsItemSelected(new RoboMenuItem((Integer) item[0])));
            started(home, (Class<?>) item[1]);
        }
    }

    @Test
    public void theMenuOffersPaymentsOnlyInACountryThatHasThem() throws Exception {
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(HomeActivity.class).setup().get().onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.menuitem_payments));

        AppPreferences.getInstance().edit().putString("cc", "91").putString("ph", "9876543210").commit();
        AccountInfo.getInstance().load();
        PaymentConfig.instance = null;
        PaymentManager.instance = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        menu = new RoboMenu(RuntimeEnvironment.getApplication());
        home.onCreateOptionsMenu(menu);
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.menuitem_payments)));
        started(home, PaymentTransactionHistoryActivity.class);
    }

    @Test
    public void settingsShowsTheOwnAccountAndItsRowsOpenTheirScreens() throws Exception {
        Settings settings = open(Settings.class, new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        assertEquals("Ann", text(settings, R.id.my_name));
        settings.findViewById(R.id.settings_data_usage).performClick();
        SettingsDataUsage usage = open(SettingsDataUsage.class, started(settings, SettingsDataUsage.class));
        usage.findViewById(R.id.settings_data_usage_network).performClick();
        started(usage, SettingsNetworkUsage.class);

        MessageStore.getInstance().insertMessage(MessageStore.newMessage(new Message2.MessageKey(ANA, false, "m1"), 1000L, (byte) 0, 0, 0));
        usage = open(SettingsDataUsage.class, new Intent(RuntimeEnvironment.getApplication(), SettingsDataUsage.class));
        ListView chats = (ListView) usage.findViewById(R.id.settings_data_usage_storage);
        assertEquals("Ana", chats.getItemAtPosition(0));
        shadowOf(chats).performItemClick(0);
        assertEquals(ANA.getRawString(), started(usage, StorageUsageDetailActivity.class).getStringExtra("jid"));

        settings.findViewById(R.id.settings_chat).performClick();
        started(settings, SettingsChat.class);
        settings.findViewById(R.id.settings_help).performClick();
        started(settings, SettingsHelp.class);
    }

    @Test
    public void twoStepPinIsSetAndRemovedOnTheServer() throws Exception {
        connect();
        SettingsTwoFactorAuthActivity screen = (SettingsTwoFactorAuthActivity) accountRow(R.id.periodic_2fa_settings, SettingsTwoFactorAuthActivity.class);
        waitFor(() -> "Off".equals(text(screen, R.id.two_factor_state)));

        screen.codeView.setText("123456");
        screen.confirmView.setText("123465");
        screen.findViewById(R.id.two_factor_set).performClick();
        assertEquals("The two PINs differ.", text(screen, R.id.two_factor_state));
        screen.confirmView.setText("123456");
        screen.emailView.setText("not an address");
        screen.findViewById(R.id.two_factor_set).performClick();
        waitFor(() -> "That is not an email address.".equals(text(screen, R.id.two_factor_state)));
        screen.emailView.setText("ann@example.com");
        screen.findViewById(R.id.two_factor_set).performClick();
        waitFor(() -> "On, with an email".equals(text(screen, R.id.two_factor_state)));
        assertEquals("123456", server.twoFactor.get(ME)[0]);
        assertTrue(screen.removeButton.isEnabled());

        screen.removeButton.performClick();
        waitFor(() -> "Off".equals(text(screen, R.id.two_factor_state)));
        assertNull(server.twoFactor.get(ME));
    }

    @Test
    public void twoStepVerificationChecksThePinWithTheServer() throws Exception {
        connect();
        TwoStepVerification screen = (TwoStepVerification) accountRow(R.id.two_step_verification_settings, TwoStepVerification.class);
        screen.inputView.setText("123456");
        screen.button.performClick();
        waitFor(() -> "No two-step PIN is set.".equals(text(screen, R.id.account_request_result)));
        server.twoFactor.put(ME, new String[]{"654321", ""});
        screen.button.performClick();
        waitFor(() -> "That is not your PIN.".equals(text(screen, R.id.account_request_result)));
        screen.inputView.setText("654321");
        screen.button.performClick();
        waitFor(() -> "That is your PIN.".equals(text(screen, R.id.account_request_result)));
    }

    @Test
    public void changeNumberMovesTheAccountToAFreeNumber() throws Exception {
        connect();
        server.keys.put("15550199@user.lanvedor.com", new ChatServer.Keys());
        ChangeNumber screen = (ChangeNumber) accountRow(R.id.change_number_settings, ChangeNumber.class);
        screen.countryCodeView.setText("1");
        screen.inputView.setText("5550199");
        screen.button.performClick();
        waitFor(() -> "That number has an account already.".equals(text(screen, R.id.account_request_result)));

        screen.inputView.setText("555 0142");
        screen.button.performClick();
        waitFor(() -> "Your number is now +1 5550142.".equals(text(screen, R.id.account_request_result)));
        assertEquals("15550142", AccountInfo.getInstance().selfJid.user);
        assertTrue(server.keys.containsKey("15550142@user.lanvedor.com"));
        assertFalse(server.keys.containsKey(ME));
    }

    @Test
    public void accountReportShowsWhatTheServerKeeps() throws Exception {
        connect();
        server.abouts.put(ME, "Busy");
        RequestAccountInfo screen = (RequestAccountInfo) accountRow(R.id.request_info_settings, RequestAccountInfo.class);
        screen.button.performClick();
        waitFor(() -> text(screen, R.id.account_request_result).startsWith("Account: "));
        assertEquals("Account: " + ME + "\nAbout: Busy\nGroups: 0\nLinked computers: 0\nTwo-step PIN: Off", text(screen, R.id.account_request_result));
    }

    @Test
    public void deletingTheAccountOnceItsNumberIsTypedDropsItAndGoesBackToTheStart() throws Exception {
        connect();
        waitFor(() -> server.keys.containsKey(ME));
        DeleteAccount screen = (DeleteAccount) accountRow(R.id.delete_account_settings, DeleteAccount.class);
        screen.countryCodeView.setText("1");
        screen.inputView.setText("5550111");
        screen.button.performClick();
        assertEquals("The number is not this account's.", text(screen, R.id.account_request_result));

        screen.inputView.setText("555-0100");
        screen.button.performClick();
        waitFor(screen::isFinishing);
        started(screen, Main.class);
        assertFalse(server.keys.containsKey(ME));
        assertNull(AccountInfo.getInstance().me);
        assertNull(AppPreferences.getInstance().prefs.getString("ph", null));
    }
}
