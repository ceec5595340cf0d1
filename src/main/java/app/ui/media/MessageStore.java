package app.ui.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes thumbnails off the main thread and keeps the recent ones by their loader's tag. The
 * callback hears on the main thread: at once for a kept thumbnail, else onStart, then onLoaded.
 */
public class MessageStore {

    public interface ThumbnailLoader {
        String getTag();

        Bitmap run();
    }

    public interface ThumbnailCallback {
        void onStart();

        void onLoaded(Bitmap bitmap, boolean fromCache);
    }

    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String tag, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadThumbnail(ThumbnailLoader loader, ThumbnailCallback callback) {
        String tag = loader.getTag();
        Bitmap cached = this.cache.get(tag);
        if (cached != null) {
            callback.onLoaded(cached, true);
            return;
        }
        callback.onStart();
        this.executor.execute(() -> {
            Bitmap bitmap = loader.run();
            if (bitmap != null) {
                this.cache.put(tag, bitmap);
            }
            this.mainHandler.post(() -> callback.onLoaded(bitmap, false));
        });
    }
}
