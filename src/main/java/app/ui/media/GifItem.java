package app.ui.media;

import android.graphics.Bitmap;

import app.core.util.ThumbnailLoader;

import java.io.File;

/**
 * An animated picture of the chat; its first frame is its picture.
 */
public class GifItem extends FileMediaItem {
    public GifItem(String path, long timestamp, long duration) {
        super(path, timestamp, duration);
    }

    @Override
    public Bitmap getThumbnail(int size) {
        return this.path == null || !new File(this.path).exists() ? null : ThumbnailLoader.decodeFile(new File(this.path), size);
    }

    @Override
    public int getType() {
        return TYPE_GIF;
    }
}
