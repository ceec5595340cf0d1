package com.lanvedor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.call.signal.Message2;
import app.core.util.ThumbnailLoader;
import app.ui.ImageSetRunnable;

/**
 * The chat screen's hand on a photo's or sticker's row picture: made off the main thread, it is
 * shown once the list is done with the row, unless the row was given another message meanwhile.
 */
public class RowPictureCallback implements ThumbnailLoader.Callback {
    public final Conversation conversation;
    public final Message2.MessageKey key;
    public Bitmap bitmap;

    public RowPictureCallback(Conversation conversation, Message2.MessageKey key) {
        this.conversation = conversation;
        this.key = key;
    }

    @Override
    public void onThumbnailLoaded(ImageView view, Bitmap bitmap) {
        this.bitmap = bitmap;
        view.post(new ImageSetRunnable(this, view));
    }

    @Override
    public void onNoThumbnail(ImageView view) {
        view.setVisibility(ImageView.GONE);
    }

    public static void showImage(RowPictureCallback listener, ImageView view) {
        if (listener.key.equals(view.getTag())) {
            view.setImageBitmap(listener.bitmap);
            view.setVisibility(ImageView.VISIBLE);
        }
    }
}
