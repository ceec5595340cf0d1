package shape.bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A shape the user places on a doodle: its bounds in image coordinates, an angle in degrees and the
 * paint its outline is stroked with. The sizes below come from the doodle editor's resources.
 */
public abstract class BubbleShape {
    public static final int FILL_COLOR = Color.WHITE;
    /** The palette of colors offered for a shape; 1 is the normal one. */
    public static final int COLORS_TYPE_NORMAL = 1;

    public static float handleSize;
    public static float handleMargin;
    public static float minSize;
    public static float touchSlop;
    public static float borderWidth;
    public static float strokeWidth;

    public final RectF rect = new RectF();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float angle;

    public BubbleShape() {
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Places the shape at the given bounds, moved back inside the image where it sticks out of it
     * and fits.
     */
    public void adjustRect(RectF rtImage, float x0, float y0, float x1, float y1) {
        rect.set(x0, y0, x1, y1);
        rect.sort();
        if (rect.width() <= rtImage.width()) {
            if (rect.left < rtImage.left) {
                rect.offset(rtImage.left - rect.left, 0);
            } else if (rect.right > rtImage.right) {
                rect.offset(rtImage.right - rect.right, 0);
            }
        }
        if (rect.height() <= rtImage.height()) {
            if (rect.top < rtImage.top) {
                rect.offset(0, rtImage.top - rect.top);
            } else if (rect.bottom > rtImage.bottom) {
                rect.offset(0, rtImage.bottom - rect.bottom);
            }
        }
        updateShape();
    }

    /** Scales the bounds about their center, across by tx and down by ty. */
    public void scaleBounds(float tx, float ty) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.set(centerX - (centerX - rect.left) * tx, centerY - (centerY - rect.top) * ty,
                centerX + (rect.right - centerX) * tx, centerY + (rect.bottom - centerY) * ty);
        updateShape();
    }

    /** Keeps the bounds at least minSize across and down, about their center, after a change. */
    public void updateShape() {
        rect.sort();
        if (rect.width() < minSize) {
            float centerX = rect.centerX();
            rect.left = centerX - minSize / 2;
            rect.right = centerX + minSize / 2;
        }
        if (rect.height() < minSize) {
            float centerY = rect.centerY();
            rect.top = centerY - minSize / 2;
            rect.bottom = centerY + minSize / 2;
        }
    }

    public abstract void draw(Canvas canvas);

    /** Draws the shape as a bubble on its own, as the shape picker shows it. */
    public abstract void drawBubble(Canvas canvas);

    public void setLineWidth(float width) {
        strokePaint.setStrokeWidth(width);
    }

    /** How much larger than the picker's size the shape's line is drawn. */
    public float getSizeFactor() {
        return 1.0f;
    }

    public abstract String getName();

    /** Whether the shape has a line size the picker sets. */
    public boolean hasSize() {
        return true;
    }

    /** Whether the shape has a color the picker sets. */
    public boolean hasColor() {
        return true;
    }

    public int getColor() {
        return strokePaint.getColor();
    }

    public int getColorPalette() {
        return COLORS_TYPE_NORMAL;
    }

    public float getStrokeSize() {
        return strokePaint.getStrokeWidth();
    }
}
