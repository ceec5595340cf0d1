package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ui.AppInfo;
import app.util.Preconditions;
import app.velrevo.PropertyStore;

import androidx.appcompat.app.AppCompatDelegate;

import d.g.t.AppContext;
import d.g.t.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as the manifest starts it: AppShell, then App. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void shellAttachesAndAppStartsOnce() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // An earlier test of this run may have started the app already: start this one anew.
        App.started = false;
        application.onCreate();
        assertTrue(application instanceof AppShell);
        assertSame(application, AppContext.INSTANCE.context);
        assertEquals("Lanvedor", AppInfo.INSTANCE.appName);
        assertTrue(App.started);
        assertEquals(Boolean.FALSE, Preconditions.cachedBoolean);

        // The startup task runs off the main thread: on a new database it backfills the links.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"2".equals(PropertyStore.getInstance().getProperty("links_ready")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("2", PropertyStore.getInstance().getProperty("links_ready"));

        // A second onCreate only logs: it clears the flag and reads no preference.
        Preconditions.cachedBoolean = Boolean.TRUE;
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        AppPreferences.getInstance().defaultPrefs.edit().putInt("night_mode", nightMode == 2 ? 1 : 2).commit();
        application.onCreate();
        assertEquals(Boolean.FALSE, Preconditions.cachedBoolean);
        assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void storedNightModeIsAppliedUnlessUnknown() {
        Application application = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().defaultPrefs.edit().putInt("night_mode", 2).commit();
        App.started = false;
        application.onCreate();
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());

        AppPreferences.getInstance().defaultPrefs.edit().putInt("night_mode", 7).commit();
        App.started = false;
        application.onCreate();
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());
    }
}
