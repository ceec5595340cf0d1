package app.gdrive.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.gdrive.listeners.api.DriveApi;
import app.state.StateMonitor;
import app.util.AsyncTaskRunner;

import com.lanvedor.gdrive.GoogleDriveService;

import d.g.t.AppContext;

import drive.standin.DriveServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A backup run follows the network: it waits for Wi-Fi when so set, and ends once stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoogleDriveTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    DriveServer server;
    Application app;
    GoogleDriveService service;
    boolean[] finished = new boolean[2];

    /** Runs each runnable at once, on the caller's thread. */
    static class InlineRunner extends AsyncTaskRunner {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new DriveServer(0, folder.newFolder("drive"));
        server.start();
        System.setProperty(DriveApi.SERVER_PROPERTY, "localhost:" + server.port());
        app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        StateMonitor.instance = null;
        service = new GoogleDriveService(app, PreferenceManager.getDefaultSharedPreferences(app));
        service.setAccount("ana@example.com");
        File db = app.getDatabasePath("msgstore.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[]{1, 2, 3});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiOnlyRunWaitsForWifiThenStoresTheBackupAndEnds() {
        network(ConnectivityManager.TYPE_MOBILE);
        GoogleDriveTask task = new GoogleDriveTask(service, new InlineRunner(), new DownloadCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinished(boolean success) {
                finished[success ? 1 : 0] = true;
            }
        }, true);
        task.start();
        assertFalse(task.finished);
        assertNull(service.findBackup("ana@example.com"));

        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(finished[1]);
        assertTrue(task.finished);
        assertEquals(1, task.filesSent);
        assertNotNull(service.findBackup("ana@example.com"));
        assertTrue(StateMonitor.getInstance().listeners.isEmpty());
    }

    @Test
    public void runThatFailsWhileTheNetworkAllowsItEnds() {
        network(ConnectivityManager.TYPE_MOBILE);
        server.stop();
        GoogleDriveTask task = new GoogleDriveTask(service, new InlineRunner(), new DownloadCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinished(boolean success) {
                finished[success ? 1 : 0] = true;
            }
        }, false);
        task.start();
        assertTrue(finished[0]);
        assertTrue(task.finished);
    }
}
