package app.ui.garvoria.render.widget;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.garvoria.render.model.ItemStyle;

/**
 * The frame of one collection item: holds the item's view and the item style it was bound with.
 */
public class StyledLayout extends FrameLayout {
    public ItemStyle style;
    /**
     * The collection's orientation the item was bound in (0 horizontal, 1 vertical).
     */
    public int orientation;

    public StyledLayout(Context context) {
        super(context);
    }

    public void setItemStyle(int orientation, ItemStyle style) {
        this.orientation = orientation;
        this.style = style;
    }

    public ItemStyle getStyle() {
        return style;
    }

    public void resetStyle() {
        style = null;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
