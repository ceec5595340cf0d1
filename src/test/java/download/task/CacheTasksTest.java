package download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.preference.PreferenceManager;

import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.api.DriveApi;
import app.gdrive.listeners.api.DriveFile;
import com.lanvedor.gdrive.GoogleDriveService;
import d.g.t.AppContext;
import drive.standin.DriveServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Media of the Drive backup fetched back one file at a time, against the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTasksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    DriveServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fileIsKeptOnlyWhenItArrivedWhole() throws Exception {
        server = new DriveServer(0, folder.newFolder("drive"));
        server.start();
        System.setProperty(DriveApi.SERVER_PROPERTY, "localhost:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        GoogleDriveService service = new GoogleDriveService(app, PreferenceManager.getDefaultSharedPreferences(app));
        service.setAccount("ana@example.com");
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        DriveFile stored = service.api.uploadFile("Media/Images/photo.jpg", photo, "gdrive_file", "image/jpeg", true, null, service.searchFields);
        Cache cache = new Cache(service);
        final List<Boolean> ends = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinished(boolean success) {
                ends.add(success);
            }
        };
        File target = new File(service.mediaDir(), "Images/photo.jpg");

        Object before = service.runTask(new CacheKeyTask(cache, "Images/photo.jpg"), 1);
        Object cut = service.runTask(new CacheFileTask(cache, target, new Source(stored.id, 9), null, callback), 1);
        boolean cutKept = target.exists();
        Object whole = service.runTask(new CacheFileTask(cache, target, new Source(stored.id, 5), null, callback), 1);

        assertEquals(Boolean.FALSE, before);
        assertNull(cut);
        assertFalse(cutKept);
        assertEquals(Boolean.TRUE, whole);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(target.toPath()));
        assertEquals(Boolean.TRUE, service.runTask(new CacheKeyTask(cache, "Images/photo.jpg"), 1));
        assertEquals(Arrays.asList(false, true), ends);
    }
}
