package app.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Colours drawables in one colour, keeping their shape. */
public class DrawableTinter {
    public static volatile DrawableTinter instance;

    public static DrawableTinter getInstance() {
        if (instance == null) {
            synchronized (DrawableTinter.class) {
                if (instance == null) {
                    instance = new DrawableTinter();
                }
            }
        }
        return instance;
    }

    /**
     * Tints the drawable itself. It is mutated first, so other drawables from the same resource
     * keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }

    public static void tintImage(ImageView imageView, int color) {
        imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), color));
    }
}
