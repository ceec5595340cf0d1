package app.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * The view of one item of a media grid: its picture, and whether it is selected.
 */
public abstract class MediaItemView extends FrameLayout {
    public MediaRow item;

    public MediaItemView(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    public abstract boolean isChecked();

    /**
     * Shows the item; its picture comes later through setThumbnail.
     */
    public void setItem(MediaRow item) {
        this.item = item;
        setThumbnail(null);
    }

    public abstract void setThumbnail(Bitmap bitmap);
}
