package app.common.util.geometry;

import android.graphics.RectF;

/**
 * Small sums the doodle shapes place their points with.
 */
public final class ShapeMath {
    private ShapeMath() {
    }

    /**
     * start plus the distance of value from origin, scaled by factor. With start and origin both
     * the center, this scales an edge about the center.
     */
    public static float interpolate(float start, float value, float factor, float origin) {
        return start + (value - origin) * factor;
    }

    /** The x that lies part of parts of the bounds' width to the right of left. */
    public static float offsetX(RectF bounds, float part, float parts, float left) {
        return left + bounds.width() * part / parts;
    }

    /** The y that lies part of parts of the bounds' height below top. */
    public static float offsetY(RectF bounds, float part, float parts, float top) {
        return top + bounds.height() * part / parts;
    }
}
