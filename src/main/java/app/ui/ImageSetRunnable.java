package app.ui;

import android.widget.ImageView;

import com.lanvedor.Conversation$25$1;

/**
 * Deferred call that passes the image view to the captured listener's showImage.
 */
public final class ImageSetRunnable implements Runnable {
    private final Conversation$25$1 listener;
    private final ImageView imageView;

    public ImageSetRunnable(Conversation$25$1 listener, ImageView imageView) {
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        Conversation$25$1.showImage(listener, imageView);
    }
}
