package com.lanvedor.gdrive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import app.TransferMonitor;
import app.events.TransferEvent;
import app.gdrive.listeners.ByteCounterListener;
import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.GoogleDriveAccountTask;
import app.gdrive.listeners.GoogleDriveFileMapIdCheckTask;
import app.gdrive.listeners.GoogleDriveFileMapTask;
import app.gdrive.listeners.GoogleDriveTaskBaseT7;
import app.gdrive.listeners.ServiceProgressListener;
import app.gdrive.listeners.api.DriveApi;
import app.gdrive.listeners.api.DriveFile;
import app.gdrive.listeners.errors.DriveConnectionException;
import app.gdrive.listeners.errors.DriveException;
import app.gdrive.listeners.errors.DriveServerException;

import com.lanvedor.util.Log;

import d.g.t.AppContext;
import d.g.t.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Backs the app's databases and media up to the account's Drive appDataFolder, and restores them.
 * A backup uploads each file, then the file map (JSON: name, Drive id, size and media flag of
 * each), then marks each file with the map's id (gdrive_file_map_id). A backup whose files do not
 * all carry the id of its map was cut short, and verifyBackup refuses it.
 */
public class GoogleDriveService {
    public static final String FILE_MAP_NAME = "gdrive_file_map";
    public static final String FILE_MAP_ID = "gdrive_file_map_id";
    public static final String PREF_ACCOUNT = "gdrive_account_name";
    public static final String PREF_LAST_BACKUP_TIME = "gdrive_last_backup_time";
    public static final String PREF_LAST_BACKUP_SIZE = "gdrive_last_backup_size";
    public static final String PREF_LAST_BACKUP_MEDIA_SIZE = "gdrive_last_backup_media_size";
    public static final int ATTEMPTS = 3;

    public static volatile GoogleDriveService instance;

    public final Context context;
    public final SharedPreferences preferences;
    public final String searchFields = "id,name,size,modifiedTime,appProperties";
    public final BackupFileProvider backupFileProvider;
    /** The Drive client of the chosen account; null while none is chosen. */
    public volatile DriveApi api;
    /** The thread of the backup or restore running now, which cancel() interrupts. */
    public volatile Thread worker;

    public GoogleDriveService(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.backupFileProvider = new BackupFileProvider(context);
        String account = preferences.getString(PREF_ACCOUNT, null);
        this.api = account == null ? null : new DriveApi(account);
    }

    public static GoogleDriveService getInstance() {
        if (instance == null) {
            synchronized (GoogleDriveService.class) {
                if (instance == null) {
                    instance = new GoogleDriveService(AppContext.INSTANCE.context, AppPreferences.getInstance().defaultPrefs);
                }
            }
        }
        return instance;
    }

    public String getAccount() {
        DriveApi api = this.api;
        return api == null ? null : api.accountName;
    }

    /** Backs up to accountName's Drive from now on; null turns the backup off. */
    public void setAccount(String accountName) {
        this.preferences.edit().putString(PREF_ACCOUNT, accountName).apply();
        this.api = accountName == null ? null : new DriveApi(accountName);
    }

    /**
     * Runs task, trying again after a broken connection or a server failure until attempts are
     * used up. Other failures end it at once.
     */
    public Object runTask(GoogleDriveTaskBaseT7 task, int attempts) {
        for (int attempt = 1; ; attempt++) {
            try {
                return task.call();
            } catch (DriveConnectionException | DriveServerException e) {
                if (attempt >= attempts || Thread.currentThread().isInterrupted()) {
                    throw e;
                }
                Log.w("gdrive-service/retry " + attempt + " " + e.getMessage());
                SystemClock.sleep(500L * attempt);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new DriveException(t.toString(), t);
            }
        }
    }

    public void cancel() {
        Thread worker = this.worker;
        if (worker != null) {
            worker.interrupt();
        }
    }

    /** Uploads every database file and media file there is; true when the whole backup is stored. */
    public boolean backup(DownloadCallback callback) {
        DriveApi api = this.api;
        if (api == null) {
            Log.w("gdrive-service/backup/no-account");
            callback.onFinished(false);
            return false;
        }
        this.worker = Thread.currentThread();
        File mapFile = new File(this.context.getCacheDir(), FILE_MAP_NAME);
        try {
            List<File> files = new ArrayList<>();
            List<String> names = new ArrayList<>();
            File local = this.backupFileProvider.getFile();
            copyDatabases(local);
            addFiles(local, "databases/", files, names);
            int databaseCount = files.size();
            addFiles(mediaDir(), "Media/", files, names);
            if (files.isEmpty()) {
                Log.w("gdrive-service/backup/nothing-to-back-up");
                callback.onFinished(false);
                return false;
            }
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            BackupProgress progress = new BackupProgress(callback, total);
            JSONArray entries = new JSONArray();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                boolean media = i >= databaseCount;
                DriveFile uploaded = api.uploadFile(names.get(i), file, "gdrive_file", "application/octet-stream", true, new ServiceProgressListener(progress, media), this.searchFields);
                TransferMonitor.getInstance().notifyTransfer(new TransferEvent(names.get(i), uploaded.size, true));
                entries.put(new JSONObject().put("name", names.get(i)).put("id", uploaded.id).put("size", uploaded.size).put("media", media));
            }
            JSONObject map = new JSONObject().put("created", System.currentTimeMillis())
                    .put("total_size", total).put("media_size", progress.mediaDone).put("files", entries);
            Files.write(mapFile.toPath(), map.toString().getBytes(StandardCharsets.UTF_8));
            DriveFile mapping = (DriveFile) runTask(new GoogleDriveFileMapTask(this, FILE_MAP_NAME, mapFile, "application/json"), ATTEMPTS);
            for (int i = 0; i < entries.length(); i++) {
                api.setProperty(entries.getJSONObject(i).getString("id"), FILE_MAP_ID, mapping.id);
            }
            this.preferences.edit().putLong(PREF_LAST_BACKUP_TIME, System.currentTimeMillis())
                    .putLong(PREF_LAST_BACKUP_SIZE, total).putLong(PREF_LAST_BACKUP_MEDIA_SIZE, progress.mediaDone).apply();
            Log.i("gdrive-service/backup/done " + files.size() + " files, " + total + " bytes, map " + mapping.id);
            callback.onFinished(true);
            return true;
        } catch (DriveException | IOException | JSONException e) {
            Log.w("gdrive-service/backup/failed", e);
            callback.onFinished(false);
            return false;
        } finally {
            mapFile.delete();
            this.worker = null;
            Thread.interrupted();
        }
    }

    /**
     * The newest backup of accountName, or null when it has none: the file map's id, the id of
     * its last file (the one marked last), the sizes to download and when it was made.
     */
    public Bundle findBackup(String accountName) {
        List<DriveFile> files = (List<DriveFile>) runTask(new GoogleDriveAccountTask(this, accountName), ATTEMPTS);
        DriveFile newest = null;
        for (DriveFile file : files) {
            if (FILE_MAP_NAME.equals(file.appProperties.get("kind"))
                    && (newest == null || file.modifiedTime.compareTo(newest.modifiedTime) > 0)) {
                newest = file;
            }
        }
        if (newest == null) {
            Log.i("gdrive-service/find-backup/none " + accountName);
            return null;
        }
        DriveApi api = this.api;
        JSONObject map = readMap(api != null && api.accountName.equals(accountName) ? api : new DriveApi(accountName), newest.id);
        JSONArray entries = map.optJSONArray("files");
        Bundle bundle = new Bundle();
        bundle.putString("account_name", accountName);
        bundle.putString("file_map_id", newest.id);
        bundle.putString("file_id", entries.length() == 0 ? null : entries.optJSONObject(entries.length() - 1).optString("id"));
        bundle.putLong("total_download_size", map.optLong("total_size", -1));
        bundle.putLong("media_download_size", map.optLong("media_size", -1));
        bundle.putLong("backup_time", map.optLong("created"));
        return bundle;
    }

    /** True when fileId belongs to the backup whose file map is mapId. */
    public boolean verifyBackup(String fileId, String mapId, int attempts) {
        DriveFile mapping = new DriveFile();
        mapping.id = mapId;
        return fileId != null && runTask(new GoogleDriveFileMapIdCheckTask(this, fileId, mapping), attempts) != null;
    }

    /**
     * Downloads every file of the backup whose file map is mapId (a few at once), then puts them in
     * place of the app's own. Nothing is replaced unless every file arrived whole.
     */
    public boolean restore(String mapId, long size, DownloadCallback callback) {
        DriveApi api = this.api;
        File dir = new File(this.context.getCacheDir(), "gdrive_restore");
        ExecutorService downloads = Executors.newFixedThreadPool(3);
        this.worker = Thread.currentThread();
        try {
            JSONArray entries = readMap(api, mapId).getJSONArray("files");
            deleteAll(dir);
            AtomicLong received = new AtomicLong();
            List<Future<?>> pending = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                File target = new File(dir, entry.getString("name"));
                target.getParentFile().mkdirs();
                pending.add(downloads.submit(() -> {
                    api.downloadFile(entry.optString("id"), target, new ByteCounterListener(received));
                    if (target.length() != entry.optLong("size")) {
                        throw new DriveServerException("got " + target.length() + " of " + entry.optLong("size") + " bytes of " + target.getName());
                    }
                    TransferMonitor.getInstance().notifyTransfer(new TransferEvent(entry.optString("name"), target.length(), false));
                    return null;
                }));
            }
            for (Future<?> future : pending) {
                while (true) {
                    callback.onProgress(size <= 0 ? 0 : (int) Math.min(100, received.get() * 100 / size));
                    try {
                        future.get(200, TimeUnit.MILLISECONDS);
                        break;
                    } catch (java.util.concurrent.TimeoutException e) {
                        // Still downloading: report the progress again.
                    }
                }
            }
            callback.onProgress(100);
            for (int i = 0; i < entries.length(); i++) {
                String name = entries.getJSONObject(i).getString("name");
                moveInPlace(new File(dir, name), name);
            }
            Log.i("gdrive-service/restore/done " + entries.length() + " files, " + received.get() + " bytes");
            callback.onFinished(true);
            return true;
        } catch (Exception e) {
            Log.w("gdrive-service/restore/failed", e);
            callback.onFinished(false);
            return false;
        } finally {
            downloads.shutdownNow();
            deleteAll(dir);
            this.worker = null;
            Thread.interrupted();
        }
    }

    /** Puts the local backup's database files in place of the app's own. */
    public boolean restoreLocal() {
        File[] files = this.backupFileProvider.getFile().listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        try {
            for (File file : files) {
                copy(file, databasePath(file.getName()));
            }
            return true;
        } catch (IOException e) {
            Log.w("gdrive-service/restore-local/failed", e);
            return false;
        }
    }

    public File mediaDir() {
        return new File(this.context.getFilesDir(), "Media");
    }

    private File databasePath(String name) {
        return this.context.getDatabasePath(name);
    }

    /** Makes the local backup: a copy of each database file, taken before the upload reads it. */
    private void copyDatabases(File local) throws IOException {
        deleteAll(local);
        local.mkdirs();
        File[] databases = databasePath("x").getParentFile().listFiles();
        for (int i = 0; databases != null && i < databases.length; i++) {
            if (databases[i].isFile()) {
                copy(databases[i], new File(local, databases[i].getName()));
            }
        }
    }

    private static void addFiles(File dir, String prefix, List<File> files, List<String> names) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                addFiles(children[i], prefix + children[i].getName() + "/", files, names);
            } else {
                files.add(children[i]);
                names.add(prefix + children[i].getName());
            }
        }
    }

    private JSONObject readMap(DriveApi api, String mapId) {
        File mapFile = new File(this.context.getCacheDir(), FILE_MAP_NAME + "." + mapId);
        try {
            api.downloadFile(mapId, mapFile, null);
            return new JSONObject(new String(Files.readAllBytes(mapFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new DriveException("unreadable file map " + mapId, e);
        } finally {
            mapFile.delete();
        }
    }

    private void moveInPlace(File file, String name) throws IOException {
        File target = name.startsWith("databases/")
                ? databasePath(name.substring("databases/".length()))
                : new File(mediaDir(), name.substring("Media/".length()));
        target.getParentFile().mkdirs();
        if (!file.renameTo(target)) {
            copy(file, target);
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }
}
