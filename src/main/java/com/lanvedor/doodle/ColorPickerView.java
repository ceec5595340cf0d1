package com.lanvedor.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of colors down the side of the doodle. Touching it picks the color at the finger's
 * height; pulling the finger away from the strip across makes the stroke larger, from the
 * minimum size up. The stroke is committed when the finger lifts; while it is down the picker
 * is highlighted.
 */
public class ColorPickerView extends View {
    /** The normal palette. */
    public static final int COLORS_TYPE_NORMAL = 1;
    public static final int[] NORMAL_COLORS = {
            Color.WHITE, Color.BLACK, 0xfff44336, 0xffff9800, 0xffffeb3b, 0xff4caf50, 0xff2196f3, 0xff9c27b0};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float minSize;
    public final float maxSize;
    public int[] colors = NORMAL_COLORS;
    public int colorPalette = COLORS_TYPE_NORMAL;
    public int color = 0xfff44336;
    public float size;
    public boolean highlighted;
    public Listener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        minSize = 3 * density;
        maxSize = 30 * density;
        size = 8 * density;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = Math.max(minSize, Math.min(maxSize, size));
        invalidate();
    }

    public float getMinSize() {
        return minSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorPalette(int type) {
        this.colorPalette = type;
        this.colors = NORMAL_COLORS;
        invalidate();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            highlighted = false;
            invalidate();
            if (listener != null) {
                listener.onStrokeCommitted();
            }
            return true;
        }
        highlighted = true;
        int height = Math.max(1, getHeight());
        int index = (int) (Math.max(0, Math.min(height - 1, event.getY())) * colors.length / height);
        color = colors[index];
        float away = Math.abs(event.getX() - getWidth() / 2f) - getWidth() / 2f;
        if (away > 0) {
            size = Math.min(maxSize, minSize + away / 4);
        }
        invalidate();
        if (listener != null) {
            listener.onStrokeChanged(size, color);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) colors.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(0, i * cell, getWidth(), (i + 1) * cell, paint);
        }
        if (highlighted) {
            paint.setColor(color);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
        }
    }

    public interface Listener {
        void onStrokeCommitted();

        void onStrokeChanged(float size, int color);
    }
}
