package garvoria.core.models;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The box a container is drawn in: background and foreground drawables, rounded corners, a
 * border, an elevation, and whether the content is clipped to the box.
 */
public class BoxDecoration extends DrawableModel {
    public Integer cornerFillColor;
    public float cornerRadius;
    public float borderWidth;
    public Integer borderColor;
    public boolean clipping;
    public float elevation;
    public DecorationModel background;
    public DecorationModel foreground;

    /**
     * A plain color background (or none, with a corner fill color) becomes a rounded box with the
     * border; other backgrounds are drawn as they are.
     */
    public Drawable toBackground() {
        if (background != null && !(background instanceof ColorDrawable)) {
            return background.toDrawable();
        }
        GradientDrawable box = new GradientDrawable();
        if (background != null) {
            box.setColor(((ColorDrawable) background).color);
        } else if (cornerFillColor != null) {
            box.setColor(cornerFillColor);
        }
        box.setCornerRadius(cornerRadius);
        if (borderWidth > 0 && borderColor != null) {
            box.setStroke(Math.round(borderWidth), borderColor);
        }
        return box;
    }
}
