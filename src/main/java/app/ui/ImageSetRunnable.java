/*
 * Runnable that, when run, passes the held row picture callback and image view to the callback's
 * static show-image method.
 */
package app.ui;

import android.widget.ImageView;

import com.lanvedor.RowPictureCallback;

public final class ImageSetRunnable implements Runnable {
    private final RowPictureCallback listener;
    private final ImageView imageView;

    public ImageSetRunnable(RowPictureCallback listener, ImageView imageView) {
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        RowPictureCallback.showImage(listener, imageView);
    }
}
