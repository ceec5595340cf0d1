package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.locale.AppResources;
import app.ui.AccountInfo;
import app.ui.AppGlobals;

import com.lanvedor.profile.ProfileInfoActivity;
import com.lanvedor.qrcode.contactqr.ContactQrActivity;

import d.g.t.AppPreferences;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens that Settings opens, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private static void reset(Class<?>... classes) throws Exception {
        for (Class<?> cls : classes) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        reset(AccountInfo.class, AppPreferences.class, AppResources.class, AppGlobals.class);
    }

    /** Other tests find the app's stores as new. */
    @After
    public void tearDown() throws Exception {
        reset(AccountInfo.class, AppPreferences.class, AppResources.class, AppGlobals.class);
    }

    private static void register() throws Exception {
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").putString("push_name", "Me")
                .putString("my_current_status", "Busy").commit();
        reset(AccountInfo.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chatSettingsStoreTheChosenThemeAsTheNightMode() {
        SettingsChat settings = Robolectric.buildActivity(SettingsChat.class).setup().get();
        assertEquals("Chats", settings.getTitle().toString());
        assertEquals("Light", text(settings, R.id.settings_chat_theme_value));

        settings.findViewById(R.id.settings_chat_theme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppPreferences.getInstance().defaultPrefs.getInt("night_mode", 0));
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Dark", text(settings, R.id.settings_chat_theme_value));
    }

    @Test
    public void notificationSettingsOpenAtTheArchivedSettingWhichATapToggles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsNotifications.class)
                .putExtra("extra_scroll_to_archived_settings", true);
        SettingsNotifications settings = Robolectric.buildActivity(SettingsNotifications.class, intent).setup().get();
        assertFalse(settings.ignoreArchivedView.isChecked());
        settings.findViewById(R.id.settings_notifications_ignore_archived).performClick();
        assertTrue(settings.ignoreArchivedView.isChecked());
        assertTrue(AppPreferences.getInstance().defaultPrefs.getBoolean("ignore_archived_chats", false));
    }

    @Test
    public void helpShowsTheAppInfoAndDataUsageItsTitle() {
        SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        help.findViewById(R.id.settings_help_app_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Version "));

        assertEquals("Data and storage usage", Robolectric.buildActivity(SettingsDataUsage.class).setup().get().getTitle().toString());
    }

    @Test
    public void profileAndQrCodeShowTheOwnAccount() throws Exception {
        assertTrue(Robolectric.buildActivity(ProfileInfoActivity.class).setup().get().isFinishing());

        register();
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        assertEquals("Me", text(profile, R.id.profile_info_name));
        assertEquals("Busy", text(profile, R.id.profile_info_status));
        assertEquals("+4915550100", text(profile, R.id.profile_info_phone));

        ContactQrActivity qr = Robolectric.buildActivity(ContactQrActivity.class).setup().get();
        assertEquals("Me", text(qr, R.id.contact_qr_name));
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.contact_qr_code)).getDrawable()).getBitmap());
    }
}
