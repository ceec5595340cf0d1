package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ReplacementSpan;

/**
 * A web link in a status's text, drawn on a rounded ground; the ground's bounds are where the
 * link was last drawn in the text's layout, so a touch can be matched with it.
 */
public class LinkSpan extends ReplacementSpan {
    public final String text;
    public final Drawable drawable;

    public LinkSpan(String text) {
        this.text = text;
        GradientDrawable ground = new GradientDrawable();
        ground.setColor(0x33FFFFFF);
        ground.setCornerRadius(8f);
        this.drawable = ground;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
        if (metrics != null) {
            paint.getFontMetricsInt(metrics);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        this.drawable.setBounds((int) x, top, (int) x + Math.round(paint.measureText(text, start, end)), bottom);
        this.drawable.draw(canvas);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
