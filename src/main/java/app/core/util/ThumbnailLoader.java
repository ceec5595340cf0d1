package app.core.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import app.call.signal.Message2;
import app.call.signal.ThumbnailHolder;
import app.call.signal.message.AlbumMessage;
import app.ui.media.MessageStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows messages' thumbnails in image views: the picture the message carries, else the picture
 * file it was stored with. They are made off the main thread and the recent ones kept.
 */
public class ThumbnailLoader {
    public static volatile ThumbnailLoader instance;

    /**
     * The largest side a thumbnail is decoded at.
     */
    public static final int MAX_SIZE = 320;

    public final MessageStore thumbnails;

    /**
     * Hears on the main thread what the view is to show, unless the view was given another
     * message in the meantime.
     */
    public interface Callback {
        void onThumbnailLoaded(ImageView view, Bitmap bitmap);

        void onNoThumbnail(ImageView view);
    }

    public ThumbnailLoader(MessageStore thumbnails) {
        this.thumbnails = thumbnails;
    }

    public static ThumbnailLoader getInstance() {
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                if (instance == null) {
                    instance = new ThumbnailLoader(new MessageStore());
                }
            }
        }
        return instance;
    }

    public void loadThumbnail(final Message2 message, final ImageView view, final Callback callback) {
        view.setTag(message.key);
        this.thumbnails.loadThumbnail(new MessageStore.ThumbnailLoader() {
            @Override
            public String getTag() {
                return message.key.toString();
            }

            @Override
            public Bitmap run() {
                return decode(message);
            }
        }, new MessageStore.ThumbnailCallback() {
            @Override
            public void onStart() {
                view.setImageDrawable(null);
            }

            @Override
            public void onLoaded(Bitmap bitmap, boolean fromCache) {
                if (!message.key.equals(view.getTag())) {
                    return;
                }
                if (bitmap == null) {
                    callback.onNoThumbnail(view);
                } else {
                    callback.onThumbnailLoaded(view, bitmap);
                }
            }
        });
    }

    /**
     * Null when the message has neither picture bytes nor a readable picture file.
     */
    public static Bitmap decode(Message2 message) {
        byte[] data = null;
        ThumbnailHolder holder = message.getThumbnailHolder();
        if (holder != null) {
            data = holder.decodeEmbeddedThumbnail();
        } else if (message.getRawData() != null && message.getRawData().length > 0) {
            data = message.getRawData();
        }
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (message instanceof AlbumMessage) {
            AlbumMessage album = (AlbumMessage) message;
            if (album.mediaMetadata != null && album.mediaMetadata.file != null && album.mediaMetadata.file.exists()) {
                return decodeFile(album.mediaMetadata.file, MAX_SIZE);
            }
        }
        return null;
    }

    /**
     * The message's thumbnail made at once on the calling thread, or the one kept.
     */
    public Bitmap getThumbnail(Message2 message) {
        String tag = message.key.toString();
        Bitmap bitmap = this.thumbnails.cache.get(tag);
        if (bitmap == null) {
            bitmap = decode(message);
            if (bitmap != null) {
                this.thumbnails.cache.put(tag, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The picture file scaled down by powers of two until its larger side is at most size.
     */
    public static Bitmap decodeFile(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options = scaledOptions(options, size);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The picture behind the uri scaled down as decodeFile does; null when it can't be read.
     */
    public static Bitmap decodeStream(ContentResolver resolver, Uri uri, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        options = scaledOptions(options, size);
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static BitmapFactory.Options scaledOptions(BitmapFactory.Options bounds, int size) {
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > size) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }
}
