package app.core.media;

import app.media.ChunkBase;
import app.media.ChunkFile;
import app.transfer.MediaDownloader;

import java.io.File;

/**
 * What is known about media files on this phone while they download: how much of a file has
 * arrived, from the start, so it can be shown or played before it is complete.
 */
public class MediaCache {
    public static volatile MediaCache instance;

    public static MediaCache getInstance() {
        if (instance == null) {
            synchronized (MediaCache.class) {
                if (instance == null) {
                    instance = new MediaCache();
                }
            }
        }
        return instance;
    }

    /**
     * Bytes of the file at filePath that have arrived without a gap from its start: up to its
     * first missing chunk while MediaDownloader still keeps its chunk store, else its length; 0
     * for a missing file.
     */
    public long getDownloadedBytes(String filePath) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }
        File chunkStore = MediaDownloader.chunkStoreFor(file);
        ChunkBase chunks = chunkStore.exists() ? ChunkFile.load(chunkStore, MediaDownloader.CHUNK_LAYOUT) : null;
        if (chunks == null) {
            return file.length();
        }
        long missing = chunks.firstMissingOffset(0);
        return missing == -1 ? chunks.length : missing;
    }
}
