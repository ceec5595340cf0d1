package app.media.download;

import android.os.SystemClock;

import com.lanvedor.util.Log;

import app.common.arrays.ArrayUtils;
import app.core.media.request.MediaRequest;
import app.crypto.MediaCipher;
import app.media.MediaCategory;
import app.media.MediaRouter;
import app.media.stats.DownloadStatsManager;
import app.storage.StorageTarget;
import app.task.ListenerSet;
import app.transfer.MediaDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The download of one media file, for every message that carries it: the encrypted file is
 * fetched from the media server under its key, its MAC checked, decrypted into the plain file and
 * that checked against the plain file's hash. Each attempt ends in a result; a broken connection
 * is tried again until the attempts are used up. What happens on the way goes to the listeners.
 */
public class DownloadJob {
    public final MediaDownloadManager tracker;
    /** The encrypted file's hash, which the media server keeps it under. */
    public final String key;
    public final MediaRequest request;
    public final MediaDownloadInfo downloadInfo;
    public final byte mediaType;
    public final DownloadManagerHolder holder;
    public final MediaRouter router;
    public final DownloadStatsManager statsManager;
    public final TransferRate transferRate = new TransferRate();
    /** The network type when the download was asked for. */
    public final int connectionType;
    public int retries;
    public int attempts;
    public File file;
    public StorageTarget target;

    /** Each attempt's result. */
    public final ListenerSet<MediaDownloadResult> results = new ListenerSet<>();
    /** The download's end, once. */
    public final ListenerSet<DownloadItem> items = new ListenerSet<>();
    /** Encrypted bytes that have arrived, from the start of the file. */
    public final ListenerSet<Long> progress = new ListenerSet<>();
    /** What the media server answered. */
    public final ListenerSet<DownloadResponse> responses = new ListenerSet<>();
    /** Whether the plain file matched its hash. */
    public final ListenerSet<Boolean> hashChecks = new ListenerSet<>();
    /** The streaming sidecar made from the encrypted file. */
    public final ListenerSet<byte[]> sidecars = new ListenerSet<>();

    public DownloadJob(MediaDownloadManager tracker, MediaDownloadInfo downloadInfo, int connectionType) {
        this.tracker = tracker;
        this.downloadInfo = downloadInfo;
        this.key = downloadInfo.fileEncHash;
        this.request = new MediaRequest(this.key);
        this.mediaType = downloadInfo.messageType;
        this.holder = tracker.holder;
        this.router = tracker.router;
        this.statsManager = tracker.statsManager;
        this.connectionType = connectionType;
        this.results.add(new ProgressConsumer(this));
    }

    /** Kilobytes a second that the transfer has moved since it began. */
    public static class TransferRate {
        public long startRealtime = -1;
        public long bytes;
        public long lastRealtime;

        public synchronized void update(long bytes) {
            long now = SystemClock.elapsedRealtime();
            if (this.startRealtime == -1) {
                this.startRealtime = now;
            }
            this.bytes = bytes;
            this.lastRealtime = now;
        }

        public synchronized double current() {
            long elapsed = this.lastRealtime - this.startRealtime;
            if (this.startRealtime == -1 || elapsed <= 0) {
                return 0;
            }
            return (this.bytes / 1024.0) / (elapsed / 1000.0);
        }
    }

    /** Where the job's media lies on the media server. */
    public static MediaRouter.Route resolve(DownloadJob job, MediaRequest request) {
        try {
            return new MediaRouter.Route(job.key, new URL(job.holder.storage.getBaseUrl() + "/media/" + job.key));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Downloads the media into file, in target's folder, trying a broken connection up to mode
     * times in all.
     */
    public static void runDownload(DownloadJob job, File file, StorageTarget target, int mode) {
        job.file = file;
        job.target = target;
        job.attempts = mode;
        job.results.dispatch(job.attempt());
    }

    public void onDownloadResult(MediaDownloadResult result) {
        this.holder.logger.execute(new StatsUpdateRunnable(this, result));
        boolean broken = result.status == MediaDownloadResult.STATUS_NETWORK || result.status == MediaDownloadResult.STATUS_TIMEOUT;
        if (broken && this.retries + 1 < this.attempts && !Thread.currentThread().isInterrupted()) {
            this.retries++;
            Log.i("downloadjob/" + this.key + " retry " + this.retries + " after " + result.status);
            this.results.dispatch(attempt());
            return;
        }
        this.tracker.finish(this, new DownloadItem(result, result.isSuccess() ? this.file : null));
    }

    public MediaDownloadResult attempt() {
        MediaRouter.Route route = this.router.resolve(this.request);
        DownloadResponse response;
        try {
            response = ask(route.url);
        } catch (SocketTimeoutException e) {
            return new MediaDownloadResult(MediaDownloadResult.STATUS_TIMEOUT);
        } catch (IOException e) {
            Log.w("downloadjob/" + this.key + " " + e);
            return new MediaDownloadResult(MediaDownloadResult.STATUS_NETWORK);
        }
        this.responses.dispatch(response);
        if (response.isGone()) {
            return new MediaDownloadResult(MediaDownloadResult.STATUS_GONE);
        }
        if (response.code != HttpURLConnection.HTTP_OK) {
            return new MediaDownloadResult(MediaDownloadResult.STATUS_SERVER);
        }
        // the encrypted file and the plain one lie side by side until the end
        if (!this.target.hasRoomFor(2 * response.length)) {
            return new MediaDownloadResult(MediaDownloadResult.STATUS_STORAGE);
        }
        File encrypted = new File(this.file.getPath() + ".enc");
        try {
            this.holder.storage.download(route.key, encrypted, 1, new MediaDownloader.Callback() {
                @Override
                public void onBytesTransferred(long bytes) {
                    DownloadJob.this.transferRate.update(bytes);
                    DownloadJob.this.progress.dispatch(bytes);
                }
            });
        } catch (DownloadException e) {
            Exception cause = e.getWrapped();
            if (cause instanceof MediaDownloader.HashMismatchException) {
                return new MediaDownloadResult(MediaDownloadResult.STATUS_INVALID);
            }
            return new MediaDownloadResult(cause instanceof SocketTimeoutException ? MediaDownloadResult.STATUS_TIMEOUT : MediaDownloadResult.STATUS_NETWORK);
        }
        try {
            MediaCipher cipher = ArrayUtils.createCipher(this.downloadInfo.mediaKey, ArrayUtils.cipherInfo(this.mediaType));
            int[] layout = MediaCategory.fromType(this.mediaType).sidecarLayout;
            if (layout != null && !this.sidecars.listeners.isEmpty()) {
                this.sidecars.dispatch(cipher.sidecar(encrypted, layout));
            }
            try (OutputStream out = new FileOutputStream(this.file)) {
                cipher.decrypt(encrypted, out);
            }
            boolean matched = Arrays.equals(sha256(this.file), this.downloadInfo.fileHash);
            this.hashChecks.dispatch(matched);
            if (!matched) {
                this.file.delete();
                return new MediaDownloadResult(MediaDownloadResult.STATUS_INVALID);
            }
            return new MediaDownloadResult(MediaDownloadResult.STATUS_SUCCESS);
        } catch (GeneralSecurityException e) {
            Log.w("downloadjob/" + this.key + " does not decrypt: " + e.getMessage());
            this.file.delete();
            return new MediaDownloadResult(MediaDownloadResult.STATUS_INVALID);
        } catch (IOException e) {
            Log.w("downloadjob/" + this.key + " not written", e);
            this.file.delete();
            return new MediaDownloadResult(MediaDownloadResult.STATUS_STORAGE);
        } finally {
            encrypted.delete();
        }
    }

    /** What the media server has under the url, without its body. */
    public static DownloadResponse ask(URL url) throws IOException {
        HttpURLConnection connection = MediaDownloader.open(url);
        try {
            connection.setRequestMethod("HEAD");
            return new DownloadResponse(connection.getResponseCode(), connection.getContentLengthLong());
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] sha256(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
