package app.pack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import app.stickers.Sticker;

/**
 * Decodes sticker images for the rows and pickers that show them, keeping the recent ones in
 * memory until released.
 */
public class PackActions {
    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Null when the sticker's file can't be decoded.
     */
    public Bitmap getBitmap(Sticker sticker) {
        Bitmap bitmap = this.cache.get(sticker.id);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(sticker.filePath);
            if (bitmap != null) {
                this.cache.put(sticker.id, bitmap);
            }
        }
        return bitmap;
    }

    public void release() {
        this.cache.evictAll();
    }
}
