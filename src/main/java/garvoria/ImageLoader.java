package garvoria;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches bitmaps by URL off the main thread and keeps them by URL while something still holds
 * them.
 */
public class ImageLoader {
    public static volatile ImageLoader instance;
    public final Map<String, WeakReference<Bitmap>> cache = new HashMap<>();
    public final TaskExecutor executor;

    public ImageLoader(TaskExecutor executor) {
        this.executor = executor;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    public interface ImageLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Reads the bitmap, caches it and hands it to the callback on the main thread. A failed read
     * is logged and the callback is not called.
     */
    public static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        public final ImageLoader loader;
        public final String url;
        public final Map<String, WeakReference<Bitmap>> cache;
        public final ImageLoadCallback callback;

        public ImageLoadTask(ImageLoader loader, String url, Map<String, WeakReference<Bitmap>> cache, ImageLoadCallback callback) {
            this.loader = loader;
            this.url = url;
            this.cache = cache;
            this.callback = callback;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            try (InputStream inputStream = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                Log.w("ImageLoader/load failed " + url);
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                cache.put(url, new WeakReference<>(bitmap));
                callback.onBitmapLoaded(bitmap);
            }
        }
    }
}
