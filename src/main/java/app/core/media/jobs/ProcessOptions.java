package app.core.media.jobs;

import android.net.Uri;

import java.io.File;

/**
 * What a processing request asks for: the source (a file, or a URI to copy from), its media type,
 * the trim range of a video, quality and the share the result goes to.
 */
public class ProcessOptions {
    public final File sourceFile;
    public final String sourceUri;
    public final String description;
    /** Share the finished media is handed to; null when there is none. */
    public final String shareId;
    /** File name the storage manager keeps a prepared source under; null keeps the source's own. */
    public final String storageInfo;
    public final byte mediaType;
    /** Trim range of a video in milliseconds; an end of 0 means up to the end. */
    public final long rangeStart;
    public final long rangeEnd;
    /** Size of the source in pixels when known, else 0. */
    public final int width;
    public final int height;
    public final boolean highQuality;
    public final boolean createThumbnail;
    public final boolean forceTranscode;
    public final String stickerData;
    public final ProcessingConfig config;
    /** The source is used where it lies instead of being copied first. */
    public final boolean skipCopy;

    public ProcessOptions(File sourceFile, String sourceUri, String description, String shareId, String storageInfo,
                          byte mediaType, long rangeStart, long rangeEnd, int width, int height,
                          boolean highQuality, boolean createThumbnail, boolean forceTranscode, String stickerData,
                          ProcessingConfig config, boolean skipCopy) {
        this.sourceFile = sourceFile;
        this.sourceUri = sourceUri;
        this.description = description;
        this.shareId = shareId;
        this.storageInfo = storageInfo;
        this.mediaType = mediaType;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.width = width;
        this.height = height;
        this.highQuality = highQuality;
        this.createThumbnail = createThumbnail;
        this.forceTranscode = forceTranscode;
        this.stickerData = stickerData;
        this.config = config;
        this.skipCopy = skipCopy;
    }

    /**
     * The source as a local file: the source file, else the path of a file: URI, else null.
     */
    public File getInputFile() {
        if (this.sourceFile != null) {
            return this.sourceFile;
        }
        if (this.sourceUri != null) {
            Uri uri = Uri.parse(this.sourceUri);
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                return new File(uri.getPath());
            }
        }
        return null;
    }
}
