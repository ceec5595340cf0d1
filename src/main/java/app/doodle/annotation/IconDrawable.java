package app.doodle.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A doodle tool's icon. While the tool is active (color not 0) the icon takes the stroke color
 * and a dot of the stroke size shows under it; highlighted draws a ring around it while the
 * picker is being dragged.
 */
public class IconDrawable extends Drawable {
    public final Drawable icon;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;
    public float size;
    public boolean highlighted;

    public IconDrawable(Context context, int iconId) {
        this.icon = context.getResources().getDrawable(iconId, context.getTheme()).mutate();
    }

    public void update(float size, int color) {
        this.size = size;
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (highlighted) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1, bounds.width() / 16f));
            paint.setColor(color == 0 ? Color.WHITE : color);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f - paint.getStrokeWidth(), paint);
        }
        icon.setBounds(bounds);
        icon.setColorFilter(new PorterDuffColorFilter(color == 0 ? Color.WHITE : color, PorterDuff.Mode.SRC_IN));
        icon.draw(canvas);
        if (color != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            float radius = Math.min(size / 2f, bounds.width() / 8f);
            canvas.drawCircle(bounds.exactCenterX(), bounds.bottom - radius, radius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
