package app.ui;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * A settings row's icon: the icon drawable, drawn as it is.
 */
public class IconDrawable extends DrawableWrapper {
    public IconDrawable(Drawable icon) {
        super(icon);
    }
}
