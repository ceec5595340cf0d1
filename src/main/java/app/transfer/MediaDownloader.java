package app.transfer;

import android.util.Base64;

import com.lanvedor.util.Log;

import app.common.arrays.ArrayUtils;
import app.media.ChunkBase;
import app.media.ChunkFile;
import app.media.download.DownloadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Fetches media files from the media server by their hash, chunk by chunk with ranged requests.
 * Which chunks have arrived is kept beside the file, so a download that broke off goes on from
 * the first missing chunk. A finished file must hash to its key, or it is thrown away.
 * The server is named by the system property media.server (host:port, this machine by default).
 */
public class MediaDownloader {
    public static final String SERVER_PROPERTY = "media.server";
    public static final String DEFAULT_SERVER = "localhost:8468";
    /** A small first chunk lets playback start early; the rest come in larger ones. */
    public static final int[] CHUNK_LAYOUT = {64 * 1024, 256 * 1024};
    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 30000;

    public static volatile MediaDownloader instance;

    /** Hears how many bytes from the start of the file have arrived. */
    public interface Callback {
        void onBytesTransferred(long bytes);
    }

    public static class HashMismatchException extends IOException {
        public HashMismatchException(String message) {
            super(message);
        }
    }

    public static MediaDownloader getInstance() {
        if (instance == null) {
            synchronized (MediaDownloader.class) {
                if (instance == null) {
                    instance = new MediaDownloader();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return "http://" + System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /**
     * Downloads the media stored under key (its SHA-256, URL-safe Base64) into file.
     *
     * @param attempts how often a broken transfer is tried again from where it stopped.
     * @throws DownloadException when the transfer fails every attempt, is interrupted, or the
     *                           file does not match its hash.
     */
    public void download(String key, File file, int attempts, Callback callback) {
        File chunkStore = chunkStoreFor(file);
        URL url;
        long length;
        try {
            url = new URL(getBaseUrl() + "/media/" + key);
            length = fetchLength(url);
        } catch (IOException e) {
            throw new DownloadException(e);
        }
        ChunkBase chunks = file.exists() ? ChunkFile.load(chunkStore, CHUNK_LAYOUT) : null;
        if (chunks == null || chunks.length != length) {
            List<Integer> sizes = ArrayUtils.splitIntoChunks(CHUNK_LAYOUT, length);
            chunks = new ChunkFile(length, sizes, new int[sizes.size()]);
        }
        for (int attempt = 1; ; attempt++) {
            try {
                fetchChunks(url, file, chunks, chunkStore, callback);
                break;
            } catch (IOException e) {
                Log.w("mediadownloader/" + key + " attempt " + attempt + " failed: " + e);
                // A cancelled download is not tried again.
                if (attempt >= attempts || Thread.currentThread().isInterrupted()) {
                    throw new DownloadException(e);
                }
            }
        }
        try {
            String hash = hash(file);
            if (!hash.equals(key)) {
                file.delete();
                throw new HashMismatchException("expected " + key + ", got " + hash);
            }
        } catch (IOException e) {
            throw new DownloadException(e);
        } finally {
            chunkStore.delete();
        }
    }

    /** Where the states of a download's chunks are kept while it is not complete. */
    public static File chunkStoreFor(File file) {
        return new File(file.getPath() + ".chunks");
    }

    public static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        return connection;
    }

    public long fetchLength(URL url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("media server answered " + connection.getResponseCode() + " for " + url);
            }
            return connection.getContentLengthLong();
        } finally {
            connection.disconnect();
        }
    }

    /** Fetches each missing chunk into its place in the file and marks it in the chunk store. */
    public void fetchChunks(URL url, File file, ChunkBase chunks, File chunkStore, Callback callback) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(chunks.length);
            for (int i = 0; i < chunks.chunkCount; i++) {
                if (chunks.chunkStates[i] == ChunkBase.STATE_COMPLETE) {
                    continue;
                }
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("download cancelled");
                }
                long offset = chunks.chunkOffset(i);
                int size = chunks.chunkSize(i);
                HttpURLConnection connection = open(url);
                try {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-" + (offset + size - 1));
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("media server answered " + connection.getResponseCode() + " for a range of " + url);
                    }
                    byte[] buffer = new byte[size];
                    int read = 0;
                    try (InputStream in = connection.getInputStream()) {
                        while (read < size) {
                            int n = in.read(buffer, read, size - read);
                            if (n == -1) {
                                throw new IOException("chunk " + i + " ended after " + read + " of " + size + " bytes");
                            }
                            read += n;
                        }
                    }
                    out.seek(offset);
                    out.write(buffer);
                } finally {
                    connection.disconnect();
                }
                out.getFD().sync();
                chunks.chunkStates[i] = ChunkBase.STATE_COMPLETE;
                chunks.save(chunkStore);
                long missing = chunks.firstMissingOffset(0);
                callback.onBytesTransferred(missing == -1 ? chunks.length : missing);
            }
        }
    }

    /** The file's SHA-256 in URL-safe Base64 without padding: the key media is stored under. */
    public static String hash(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
