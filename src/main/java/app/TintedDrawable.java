package app;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A drawable to be tinted: wraps a mutated copy, so a color filter set on it doesn't reach the
 * other users of the same resource.
 */
public class TintedDrawable extends DrawableWrapper {
    public TintedDrawable(Drawable drawable) {
        super(drawable.mutate());
    }
}
