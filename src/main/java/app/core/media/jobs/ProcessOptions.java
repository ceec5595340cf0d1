package app.core.media.jobs;

import android.graphics.Bitmap;
import android.net.Uri;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.ChatSession;
import app.ui.GroupInfo;
import app.ui.MediaMetadata;
import app.util.Preconditions;
import app.velrevo.MessageStore;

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
    /** Told how the processing ends; null when nobody listens. */
    public MediaListener listener;
    /** The session's media must go out in the order of its messages. */
    public boolean ordered;
    /**
     * A picture as edited (its filter applied, its doodle drawn onto it), made ready in place of
     * the source's; null for none.
     */
    public Bitmap editedPicture;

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
     * Options for the session's current message, as stored: its file is used where it lies, with
     * its caption, name and type; quality above 0 asks for high quality.
     */
    public static ProcessOptions from(MessageStore messageStore, ChatSession session, MediaListener listener, boolean ordered) {
        AlbumMessage message = ((GroupInfo) session).getMessage();
        Message2 stored = messageStore.getMessage(message.key);
        if (stored instanceof AlbumMessage && ((AlbumMessage) stored).mediaMetadata != null) {
            message = (AlbumMessage) stored;
        }
        MediaMetadata metadata = message.mediaMetadata;
        Preconditions.checkNotNull(metadata);
        ProcessOptions options = new ProcessOptions(metadata.file, null, message.caption, null, message.fileName,
                message.mediaType, 0, 0, 0, 0, message.quality > 0, true, false, null, null, true);
        options.listener = listener;
        options.ordered = ordered;
        return options;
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
