package app.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.call.signal.Message2;
import app.call.signal.ThumbnailHolder;
import app.call.signal.message.AlbumMessage;
import app.ui.media.MessageStore;

import java.io.File;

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
                return decodeFile(album.mediaMetadata.file);
            }
        }
        return null;
    }

    /**
     * The picture file scaled down by powers of two until its larger side is at most MAX_SIZE.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
