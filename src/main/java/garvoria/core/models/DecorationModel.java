package garvoria.core.models;

import android.graphics.drawable.Drawable;

/**
 * A drawable described by a screen definition.
 */
public abstract class DecorationModel extends DrawableModel {
    public abstract Drawable toDrawable();
}
