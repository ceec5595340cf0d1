package garvoria.core.models;

import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * A linear gradient through colors, along orientation: a GradientDrawable.Orientation name in
 * lower case, e.g. "top_bottom" (the default) or "left_right".
 */
public class GradientDrawable extends DecorationModel {
    public int[] colors;
    public String orientation;

    @Override
    public Drawable toDrawable() {
        android.graphics.drawable.GradientDrawable.Orientation gradientOrientation = orientation == null
                ? android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM
                : android.graphics.drawable.GradientDrawable.Orientation.valueOf(orientation.toUpperCase(Locale.US));
        return new android.graphics.drawable.GradientDrawable(gradientOrientation, colors);
    }
}
