/*
 * Delivers a loaded bitmap to one image view and, when a colour string was given, tints the view
 * with that colour.
 */
package garvoria.components;

import android.graphics.Bitmap;
import android.graphics.Color;

import garvoria.ImageLoader;
import ui.widget.GarvoriaImageView;

public final class BitmapLoadListener implements ImageLoader.ImageLoadCallback {
    public final String colorHex;
    public final GarvoriaImageView view;

    public BitmapLoadListener(GarvoriaImageView v, String str) {
        this.view = v;
        this.colorHex = str;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        this.view.setImageBitmap(bitmap);
        String str = this.colorHex;
        // A null colour leaves any existing filter on the view unchanged; a string that
        // Color.parseColor cannot read makes it throw.
        if (str != null) {
            this.view.setColorFilter(Color.parseColor(str));
        }
    }
}
