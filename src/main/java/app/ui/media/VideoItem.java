package app.ui.media;

import android.graphics.Bitmap;

import app.core.util.ThumbnailLoader;

/**
 * A video of the chat, with its caption; its picture is the one the message carries.
 */
public class VideoItem extends FileMediaItem {
    public final ThumbnailLoader thumbnailLoader;
    public final String caption;
    public final String mimeType;

    public VideoItem(ThumbnailLoader thumbnailLoader, String path, long timestamp, String caption, String mimeType) {
        super(path, timestamp, 0);
        this.thumbnailLoader = thumbnailLoader;
        this.caption = caption;
        this.mimeType = mimeType;
    }

    @Override
    public Bitmap getThumbnail(int size) {
        return this.message == null ? null : this.thumbnailLoader.getThumbnail(this.message);
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public long getDuration() {
        return this.message == null ? 0 : this.message.duration;
    }

    @Override
    public int getType() {
        return TYPE_VIDEO;
    }
}
