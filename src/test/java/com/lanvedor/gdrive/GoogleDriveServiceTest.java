package com.lanvedor.gdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.api.DriveApi;

import d.g.t.AppContext;

import drive.standin.DriveServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Backup and restore through the service against the Drive stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoogleDriveServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    DriveServer server;
    Application app;
    GoogleDriveService service;
    final List<Object> told = new ArrayList<>();
    final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onProgress(int percent) {
            told.add(percent);
        }

        @Override
        public void onFinished(boolean success) {
            told.add(success);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new DriveServer(0, folder.newFolder("drive"));
        server.start();
        System.setProperty(DriveApi.SERVER_PROPERTY, "localhost:" + server.port());
        app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        service = new GoogleDriveService(app, PreferenceManager.getDefaultSharedPreferences(app));
        service.setAccount("ana@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + size);
        }
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void backupUploadedAndRestoredRebuildsTheFiles() throws Exception {
        File db = write(app.getDatabasePath("msgstore.db"), 200_000);
        File media = write(new File(service.mediaDir(), "Images/photo.jpg"), 5_000);
        byte[] dbBytes = Files.readAllBytes(db.toPath());
        byte[] mediaBytes = Files.readAllBytes(media.toPath());

        assertTrue(service.backup(callback));
        assertEquals(100, told.get(told.size() - 2));
        assertEquals(true, told.get(told.size() - 1));
        // The local backup is the copy of the databases the upload read.
        assertTrue(new File(service.backupFileProvider.getFile(), "msgstore.db").exists());
        assertEquals(205_000, PreferenceManager.getDefaultSharedPreferences(app).getLong(GoogleDriveService.PREF_LAST_BACKUP_SIZE, 0));

        db.delete();
        media.delete();
        Bundle backup = service.findBackup("ana@example.com");
        assertEquals(205_000, backup.getLong("total_download_size"));
        assertEquals(5_000, backup.getLong("media_download_size"));
        assertTrue(service.verifyBackup(backup.getString("file_id"), backup.getString("file_map_id"), 1));

        told.clear();
        assertTrue(service.restore(backup.getString("file_map_id"), backup.getLong("total_download_size"), callback));
        assertArrayEquals(dbBytes, Files.readAllBytes(db.toPath()));
        assertArrayEquals(mediaBytes, Files.readAllBytes(media.toPath()));
        assertEquals(true, told.get(told.size() - 1));
    }

    @Test
    public void accountWithoutBackupFindsNone() {
        assertNull(service.findBackup("bo@example.com"));
    }

    @Test
    public void backupCutShortBeforeItsFilesAreMarkedIsRefused() throws Exception {
        write(app.getDatabasePath("msgstore.db"), 1_000);
        assertTrue(service.backup(callback));
        Bundle first = service.findBackup("ana@example.com");
        // The file now carries another map's id, as when a later backup ended before marking it.
        service.api.setProperty(first.getString("file_id"), GoogleDriveService.FILE_MAP_ID, "other");
        assertFalse(service.verifyBackup(first.getString("file_id"), first.getString("file_map_id"), 1));
    }

    @Test
    public void restoreThatFailsOrIsCancelledLeavesTheAppsFilesAsTheyWere() throws Exception {
        File db = write(app.getDatabasePath("msgstore.db"), 3_000);
        write(new File(service.mediaDir(), "a.jpg"), 2_000);
        assertTrue(service.backup(callback));
        Bundle backup = service.findBackup("ana@example.com");
        write(db, 10);

        DownloadCallback cancelling = new DownloadCallback() {
            @Override
            public void onProgress(int percent) {
                service.cancel();
            }

            @Override
            public void onFinished(boolean success) {
                told.add(success);
            }
        };
        assertFalse(service.restore(backup.getString("file_map_id"), 5_000, cancelling));
        assertEquals(false, told.get(told.size() - 1));
        assertEquals(10, db.length());

        service.api.deleteFile(backup.getString("file_id"));
        assertFalse(service.restore(backup.getString("file_map_id"), 5_000, callback));
        assertEquals(10, db.length());
    }

    @Test
    public void backupWithoutAccountOrFilesFails() {
        assertFalse(service.backup(callback));
        service.setAccount(null);
        assertFalse(service.backup(callback));
        assertEquals(false, told.get(told.size() - 1));
    }
}
