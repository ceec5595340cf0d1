package com.lanvedor.gdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.api.DriveApi;
import app.locale.AppResources;
import app.state.StateMonitor;
import app.ui.AppGlobals;
import app.util.AsyncTaskRunner;

import com.lanvedor.R;

import d.g.t.AppContext;
import d.g.t.AppPreferences;

import drive.standin.DriveServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The restore, settings and new-user screens, started from the manifest, on the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoogleDriveScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    DriveServer server;
    Application app;
    File db;
    SharedPreferences prefs;

    /** Runs each runnable at once, on the caller's thread. */
    static class InlineRunner extends AsyncTaskRunner {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }

    static final DownloadCallback IGNORE = new DownloadCallback() {
        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onFinished(boolean success) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new DriveServer(0, folder.newFolder("drive"));
        server.start();
        System.setProperty(DriveApi.SERVER_PROPERTY, "localhost:" + server.port());
        app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        Field preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        AppResources.instance = null;
        AppGlobals.instance = null;
        StateMonitor.instance = null;
        GoogleDriveService.instance = null;
        AsyncTaskRunner.instance = new InlineRunner();
        prefs = AppPreferences.getInstance().defaultPrefs;
        db = app.getDatabasePath("msgstore.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[]{4, 5, 6, 7});
    }

    /** The screens each test opened, closed after it so that no later test finds them still running. */
    final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    <T extends Activity> T open(Class<T> cls) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        AsyncTaskRunner.instance = null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    RestoreFromBackupActivity startRestore() {
        RestoreFromBackupActivity activity = open(RestoreFromBackupActivity.class);
        idle();
        return activity;
    }

    @Test
    public void restoreScreenFindsTheBackupShowsItsSizesAndRestoresIt() throws Exception {
        GoogleDriveService.getInstance().setAccount("ana@example.com");
        assertTrue(GoogleDriveService.getInstance().backup(IGNORE));
        db.delete();

        RestoreFromBackupActivity activity = startRestore();
        assertEquals("Backup found on Google Drive", text(activity, R.id.restore_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.restore_file_size_msg).getVisibility());
        assertTrue(text(activity, R.id.restore_file_size_msg).startsWith("Size: 4"));

        activity.findViewById(R.id.restore_button).performClick();
        idle();
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(db.toPath()));
        assertEquals("Restore complete", text(activity, R.id.restore_status));
        assertEquals(100, activity.progressTracker.getProgress());
        activity.findViewById(R.id.restore_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void restoreWithNoBackupTakesTheNoBackupBranch() {
        GoogleDriveService.getInstance().setAccount("bo@example.com");
        RestoreFromBackupActivity activity = startRestore();
        assertEquals("No backup found", text(activity, R.id.restore_status));
        assertEquals(View.GONE, activity.findViewById(R.id.restore_file_size_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.restore_skip_button).getVisibility());
        assertEquals("Next", text(activity, R.id.restore_button));
        activity.findViewById(R.id.restore_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void skippingTheDriveRestoreFallsBackToTheLocalBackupThenSkippingThatGoesOn() {
        GoogleDriveService.getInstance().setAccount("ana@example.com");
        assertTrue(GoogleDriveService.getInstance().backup(IGNORE));
        RestoreFromBackupActivity activity = startRestore();

        activity.findViewById(R.id.restore_skip_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertEquals("Backup found on this phone", text(activity, R.id.restore_status));

        activity.findViewById(R.id.restore_skip_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.restore_skip_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRestoreShowsWhyAndPutsTheScreenBack() {
        GoogleDriveService.getInstance().setAccount("ana@example.com");
        assertTrue(GoogleDriveService.getInstance().backup(IGNORE));
        RestoreFromBackupActivity activity = startRestore();
        server.stop();

        activity.findViewById(R.id.restore_button).performClick();
        idle();
        assertEquals("Backup found on Google Drive", text(activity, R.id.restore_status));
        assertTrue(activity.findViewById(R.id.restore_button).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsScreenShowsItsStateAndBacksUp() {
        GoogleDriveService.getInstance().setAccount("ana@example.com");
        prefs.edit().putInt(SettingsGoogleDrive.PREF_FREQUENCY, 3).putInt(SettingsGoogleDrive.PREF_NETWORK, 1).apply();

        SettingsGoogleDrive activity = open(SettingsGoogleDrive.class);
        idle();
        assertEquals("ana@example.com", text(activity, R.id.gdrive_account));
        assertEquals("Weekly", text(activity, R.id.gdrive_frequency));
        assertEquals("Wi-Fi or cellular", text(activity, R.id.gdrive_network));
        assertEquals("No backup yet", text(activity, R.id.gdrive_last_backup));

        activity.findViewById(R.id.gdrive_backup_button).performClick();
        idle();
        assertEquals("Backup complete", text(activity, R.id.gdrive_backup_status));
        assertTrue(text(activity, R.id.gdrive_last_backup).startsWith("Last backup: "));
        assertTrue(GoogleDriveService.getInstance().findBackup("ana@example.com") != null);
    }

    @Test
    public void choosingToBackUpWithoutAnAccountAndThenNoneGoesBackToNever() {
        SettingsGoogleDrive activity = open(SettingsGoogleDrive.class);
        activity.findViewById(R.id.gdrive_frequency_row).performClick();
        idle();
        // "Daily" in the frequency list: the account list follows, as no account is set.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(2, prefs.getInt(SettingsGoogleDrive.PREF_FREQUENCY, 0));
        // The last item of the account list is "Add account"; its dialog is cancelled.
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        accounts.getListView().performItemClick(null, 0, 0);
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(0, prefs.getInt(SettingsGoogleDrive.PREF_FREQUENCY, -1));
        assertEquals("Never", text(activity, R.id.gdrive_frequency));
        assertNull(GoogleDriveService.getInstance().getAccount());
    }

    void pickFirstAccount(SettingsGoogleDrive activity) {
        activity.findViewById(R.id.gdrive_account_row).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void doneChecksTheAccountPickedWithDriveBeforeKeepingIt() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@example.com", "com.google"));
        SettingsGoogleDrive activity = open(SettingsGoogleDrive.class);
        pickFirstAccount(activity);
        assertEquals("ana@example.com", text(activity, R.id.gdrive_account));
        assertNull(GoogleDriveService.getInstance().getAccount());
        activity.findViewById(R.id.gdrive_done_button).performClick();
        idle();
        assertEquals("ana@example.com", GoogleDriveService.getInstance().getAccount());
        assertTrue(activity.isFinishing());

        // Drive out of reach: the pick is not kept and the screen stays.
        GoogleDriveService.getInstance().setAccount(null);
        server.stop();
        activity = open(SettingsGoogleDrive.class);
        pickFirstAccount(activity);
        activity.findViewById(R.id.gdrive_done_button).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertNull(GoogleDriveService.getInstance().getAccount());
        assertEquals("None selected", text(activity, R.id.gdrive_account));
    }

    @Test
    public void newUserSetupKeepsTheAccountChosen() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@example.com", "com.google"));
        GoogleDriveNewUserSetupActivity activity = open(GoogleDriveNewUserSetupActivity.class);
        activity.findViewById(R.id.new_user_setup_done).performClick();
        assertFalse(activity.isFinishing());

        LinearLayout rows = activity.findViewById(R.id.new_user_accounts);
        rows.getChildAt(1).performClick();
        rows.getChildAt(0).performClick();
        assertFalse(((android.widget.RadioButton) rows.getChildAt(1)).isChecked());
        activity.findViewById(R.id.new_user_setup_done).performClick();
        idle();
        assertEquals("ana@example.com", GoogleDriveService.getInstance().getAccount());
        assertTrue(activity.isFinishing());
    }
}
