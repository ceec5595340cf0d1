package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.TextView;

import app.ProtocolContext;
import app.call.signal.Message2;
import app.call.signal.content.ImageMessage;
import app.fieldstats.ReceiptQueue;
import app.locale.AppResources;
import app.system.ConnectionState;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.MediaMetadata;
import app.ui.core.ClockSource;
import app.ui.jid.ContactJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.FeatureFlags;
import app.velrevo.GroupStore;
import app.velrevo.MediaFileStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;

import d.g.t.AppContext;
import d.g.t.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A chat's notification settings, the chat history, the SMS warning and a chat's storage, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsScreensTest {
    static final ContactJid ANA = ContactJid.fromString("15550101@user.lanvedor.com");
    static final ContactJid BEN = ContactJid.fromString("15550102@user.lanvedor.com");

    static final Class<?>[] SINGLETONS = {AccountInfo.class, AppPreferences.class, AppResources.class, AppGlobals.class,
            AsyncTaskRunner.class, ClockSource.class, Clock.class, GroupStore.class, DbHelper.class, DatabaseProvider.class,
            ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, PropertyStore.class, FeatureFlags.class,
            MessageLinkManager.class, MessageLinkStore.class, MediaFileStore.class, MessageStore.class, ReceiptStore.class,
            ProtocolContext.class, ReceiptQueue.class};

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;
    android.content.Context savedContext;
    android.content.Context savedAppContext;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        savedContext = ConnectionState.INSTANCE.context;
        savedAppContext = AppContext.INSTANCE.context;
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
        ConnectionState.INSTANCE.context = savedContext;
        AppContext.INSTANCE.context = savedAppContext;
    }

    private static Intent intent(Class<?> cls, ContactJid jid) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("jid", jid.getRawString());
    }

    private static Message2 store(ContactJid chat, String id, File file) {
        Message2 message = MessageStore.newMessage(new Message2.MessageKey(chat, false, id), 1000L, file == null ? (byte) 0 : (byte) 1, 0, 0);
        if (file != null) {
            ((ImageMessage) message).mediaMetadata = new MediaMetadata();
            ((ImageMessage) message).mediaMetadata.file = file;
        } else {
            message.setText("hi " + id);
        }
        assertTrue(MessageStore.getInstance().insertMessage(message));
        return message;
    }

    private static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void chatNotificationSettingsCanBeChangedOnlyWhileTheChatUsesItsOwn() {
        SettingsJidNotificationActivity activity = Robolectric.buildActivity(SettingsJidNotificationActivity.class,
                intent(SettingsJidNotificationActivity.class, ANA)).setup().get();
        assertFalse(activity.customPreference.isChecked());
        assertFalse(activity.vibratePreference.isEnabled());
        assertEquals("Default", activity.vibratePreference.getSummary().toString());

        Preference.OnPreferenceChangeListener custom = activity.customPreference.getOnPreferenceChangeListener();
        assertTrue(custom.onPreferenceChange(activity.customPreference, true));
        assertTrue(activity.vibratePreference.isEnabled());
        assertTrue(activity.lightPreference.isEnabled());

        assertTrue(activity.vibratePreference.getOnPreferenceChangeListener().onPreferenceChange(activity.vibratePreference, "long"));
        activity.vibratePreference.setValue("long");
        assertEquals("Long", activity.vibratePreference.getSummary().toString());
        assertTrue(activity.lightPreference.getOnPreferenceChangeListener().onPreferenceChange(activity.lightPreference, "green"));
        assertEquals("Green", activity.lightPreference.getSummary().toString());
        assertEquals("long", ClockSource.getInstance().preferences.getString("jid_message_vibrate_" + ANA.getRawString(), null));

        // Another chat keeps the defaults.
        SettingsJidNotificationActivity other = Robolectric.buildActivity(SettingsJidNotificationActivity.class,
                intent(SettingsJidNotificationActivity.class, BEN)).setup().get();
        assertEquals("default", other.vibratePreference.getValue());
    }

    @Test
    public void clearingAllChatsOnceConfirmedDeletesTheirMessages() throws Exception {
        store(ANA, "A1", null);
        store(BEN, "B1", null);
        store(BEN, "B2", null);
        SettingsChatHistory history = Robolectric.buildActivity(SettingsChatHistory.class).setup().get();

        Preference clearAll = history.getPreferenceScreen().getPreference(0);
        clearAll.getOnPreferenceClickListener().onPreferenceClick(clearAll);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MessageStore store = MessageStore.getInstance();
        waitFor(() -> store.getChatMessages(ANA, 10).isEmpty() && store.getChatMessages(BEN, 10).isEmpty());
        assertEquals(2, ReceiptStore.getInstance().getChatJids().size());
    }

    @Test
    public void smsWarningOpensTheDefaultAppsSettingOrJustCloses() {
        SmsDefaultAppWarning warning = Robolectric.buildActivity(SmsDefaultAppWarning.class).setup().get();
        warning.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(warning).getNextStartedActivity().getAction());
        assertTrue(warning.isFinishing());

        SmsDefaultAppWarning cancelled = Robolectric.buildActivity(SmsDefaultAppWarning.class).setup().get();
        cancelled.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void storageShowsTheChatsMediaAndDeletesItOnceAllIsSelected() throws Exception {
        File one = file("a1.jpg", 3000);
        File two = file("a2.jpg", 1000);
        store(ANA, "A1", one);
        store(ANA, "A2", two);
        store(ANA, "A3", null);
        store(BEN, "B1", file("b1.jpg", 500));
        StorageUsageDetailActivity storage = Robolectric.buildActivity(StorageUsageDetailActivity.class,
                intent(StorageUsageDetailActivity.class, ANA)).setup().get();
        TextView size = (TextView) storage.findViewById(R.id.storage_usage_size);
        assertEquals("4.0 kB in 2 media files", size.getText().toString());

        // Nothing is deleted until all is selected.
        storage.actionView.performClick();
        assertFalse(storage.actionView.isEnabled());
        storage.selectAllView.performClick();
        assertTrue(storage.actionView.isEnabled());
        storage.actionView.performClick();
        waitFor(() -> "0 B in 0 media files".equals(size.getText().toString()));
        assertFalse(one.exists() || two.exists());
        assertEquals(1, MessageStore.getInstance().getChatMessages(ANA, 10).size());
        assertEquals(1, MessageStore.getInstance().getChatMessages(BEN, 10).size());

        storage.findViewById(R.id.storage_usage_back).performClick();
        assertTrue(storage.isFinishing());
    }
}
