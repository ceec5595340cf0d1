package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.call.signal.Message2;
import app.call.signal.ThumbnailHolder;

/** One picture of a media card: the message's embedded thumbnail, or a plain tile without one. */
public class MediaItem extends ImageView {
    public final Message2 message;

    public MediaItem(Context context, Message2 message) {
        super(context);
        this.message = message;
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(0xffcccccc);
        ThumbnailHolder holder = message.getThumbnailHolder();
        byte[] data = holder == null ? null : holder.isLoaded() ? holder.getThumbnail() : holder.decodeEmbeddedThumbnail();
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
