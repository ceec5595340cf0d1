package app.ui.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import app.core.util.ThumbnailLoader;

import java.io.File;

/**
 * A picture of the chat, read through the content resolver.
 */
public class PhotoItem extends FileMediaItem {
    public final ContentResolver resolver;

    public PhotoItem(ContentResolver resolver, String path, long timestamp) {
        super(path, timestamp, 0);
        this.resolver = resolver;
    }

    /**
     * The picture file scaled down, else the small picture the message carries.
     */
    @Override
    public Bitmap getThumbnail(int size) {
        if (this.path != null && new File(this.path).exists()) {
            return ThumbnailLoader.decodeStream(this.resolver, getUri(), size);
        }
        return this.message == null ? null : ThumbnailLoader.decode(this.message);
    }

    @Override
    public int getType() {
        return TYPE_PHOTO;
    }
}
