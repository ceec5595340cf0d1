package app.ui.media;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An item kept as a file: its path, time and length, with the message's mime type.
 */
public abstract class FileMediaItem extends MediaItem {
    public final String path;
    public final long timestamp;
    public final long duration;

    public FileMediaItem(String path, long timestamp, long duration) {
        this.path = path;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getFilePath() {
        return this.path;
    }

    @Override
    public Uri getUri() {
        return fileUri(this.path);
    }

    @Override
    public String getMimeType() {
        return this.message == null ? null : this.message.mimeType;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    /**
     * Sounds and documents have no picture.
     */
    @Override
    public Bitmap getThumbnail(int size) {
        return null;
    }
}
