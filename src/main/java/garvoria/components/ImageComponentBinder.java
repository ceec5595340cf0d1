/*
 * Renders an image component from one of four model sources, tried in order: fileUrl, imageUrl,
 * remoteUrl, fileName; the first non-null one is used and the rest are ignored. fileUrl goes
 * through the shared ImageLoader cache or its background task, imageUrl through a lazily built
 * ImageFetcher, remoteUrl through a background download, and fileName through CapturedImageStore,
 * the store CameraComponentBinder saves captures into. unbind clears the image, tint and component
 * so a reused view starts empty.
 */
package garvoria.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lanvedor.util.Log;

import app.media.ImageFetcher;
import app.security.KeyStoreProvider;
import app.system.ConnectionState;
import app.ui.AppGlobals;
import app.util.AsyncTaskRunner;
import garvoria.ImageLoader;
import garvoria.models.FileProperties;
import garvoria.storage.CapturedImageStore;
import app.ui.garvoria.render.model.GarvoriaModel;
import ui.renderer.BaseRenderer;
import ui.renderer.GarvoriaContext;
import ui.widget.GarvoriaImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ImageComponentBinder extends BaseRenderer {
    public ImageFetcher fetcher;

    public static final ImageComponentBinder instance = new ImageComponentBinder();

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return new GarvoriaImageView(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        GarvoriaImageView garvoriaImageView = (GarvoriaImageView) view;
        FileProperties fileProperties = (FileProperties) model;
        garvoriaImageView.setComponent(fileProperties);
        String str = fileProperties.fileUrl;
        if (str != null) {
            String str2 = fileProperties.color;
            ImageLoader instance = ImageLoader.getInstance();
            BitmapLoadListener bitmapLoadListener = new BitmapLoadListener(garvoriaImageView, str2);
            // The cache holds weak references, so an entry can outlive its bitmap; a cleared
            // reference falls through to a fresh load, as does a missing entry.
            WeakReference weakReference = instance.cache.get(str);
            if (weakReference != null) {
                Bitmap bitmap = (Bitmap) weakReference.get();
                if (bitmap != null) {
                    // A live cached bitmap is shown at once on the calling thread, with the
                    // model's colour applied.
                    bitmapLoadListener.onBitmapLoaded(bitmap);
                    return;
                }
            }
            ((AsyncTaskRunner) instance.executor).execute(
                    new ImageLoader.ImageLoadTask(instance, str, instance.cache, bitmapLoadListener), new Void[0]);
            // Otherwise ImageLoadTask runs on the loader's executor and is given the same
            // listener; no other source is tried even if that load fails.
            return;
        }
        String str3 = fileProperties.imageUrl;
        if (str3 != null) {
            // Created once, on first use, and shared by every image this singleton binds. Files go
            // under the garvoria_images folder of the cache dir, with no size cap.
            if (this.fetcher == null) {
                File file = new File(ConnectionState.INSTANCE.context.getCacheDir(), "garvoria_images");
                ImageFetcher.Builder imageFetcherBuilder = new ImageFetcher.Builder(AppGlobals.getInstance(), KeyStoreProvider.get(), file);
                imageFetcherBuilder.maxSize = Integer.MAX_VALUE;
                this.fetcher = imageFetcherBuilder.build();
            }
            // No tint is applied on this path; the model's colour is only used for fileUrl images.
            this.fetcher.fetch(str3, garvoriaImageView, null, null);
            return;
        }
        String str4 = fileProperties.remoteUrl;
        if (str4 != null) {
            // Opened and decoded off the main thread, and shown on it. On IOException the failure
            // is logged and the view is left without an image.
            AsyncTaskRunner.getInstance().execute(() -> {
                try {
                    InputStream inputStream = new URL(str4).openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // decodeStream gives null for data it cannot decode, and that null is posted
                    // too, leaving the view without an image.
                    garvoriaImageView.post(() -> garvoriaImageView.setImageBitmap(bitmap));
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("ImageComponentBinder/bindView/bitmap read failed");
                    e.printStackTrace();
                }
            });
        } else {
            // The capture file is decoded synchronously on the binding thread; if the store
            // returns no file, nothing is set.
            String str5 = fileProperties.fileName;
            if (str5 != null) {
                File imageFile = CapturedImageStore.getInstance().getImageFile(str5);
                if (imageFile != null) {
                    garvoriaImageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                }
            }
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        GarvoriaImageView garvoriaImageView = (GarvoriaImageView) view;
        FileProperties fileProperties = (FileProperties) model;
        // Clearing the bitmap, drawable, component and colour filter stops a reused view from
        // showing the previous image or tint.
        garvoriaImageView.setImageBitmap(null);
        garvoriaImageView.setImageDrawable(null);
        garvoriaImageView.setComponent(null);
        garvoriaImageView.setColorFilter(null);
    }
}
