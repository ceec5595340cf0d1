package app.conversation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.call.signal.Message2;
import app.call.signal.ThumbnailHolder;

/** Shows a message's embedded thumbnail in a view, scaled to the size the caller asks for. */
public class ImageLoader {
    public interface Callback {
        void onCancelled();

        void showPlaceholder(View view);

        void onLoaded(View view, Bitmap bitmap, Message2 message);

        int getThumbnailSize();
    }

    /** A message of a kind without thumbnails cancels; otherwise the view gets the bitmap, or null when there is none. */
    public void load(Message2 message, ImageView view, Callback callback) {
        ThumbnailHolder holder = message.getThumbnailHolder();
        if (holder == null) {
            callback.onCancelled();
            return;
        }
        callback.showPlaceholder(view);
        byte[] data = holder.isLoaded() ? holder.getThumbnail() : holder.decodeEmbeddedThumbnail();
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            int size = callback.getThumbnailSize();
            int height = Math.max(1, bitmap.getHeight() * size / Math.max(1, bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, size, height, true);
        }
        callback.onLoaded(view, bitmap, message);
    }
}
