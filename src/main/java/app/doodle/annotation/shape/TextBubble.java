package app.doodle.annotation.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import shape.bubble.BubbleShape;

/**
 * A text placed on the doodle: one or more lines centred in its bounds, optionally outlined.
 * While its dialog edits it (isEditing) it is not drawn, so only the dialog shows the text.
 */
public class TextBubble extends BubbleShape {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    /** Width of the outline drawn around the letters; 0 for none. */
    public int strokeWidth;
    public boolean isEditing;

    public TextBubble() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the text and re-measures the bounds about their current centre. */
    public void setText(String text, int color, float textSize) {
        this.text = text;
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        String[] lines = text.split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        float height = lines.length * textPaint.getFontSpacing();
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isEditing) {
            return;
        }
        drawBubble(canvas);
    }

    @Override
    public void drawBubble(Canvas canvas) {
        String[] lines = text.split("\n");
        float y = rect.top - textPaint.ascent();
        for (String line : lines) {
            if (strokeWidth > 0) {
                strokePaint.setTextSize(textPaint.getTextSize());
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawText(line, rect.centerX(), y, strokePaint);
            }
            canvas.drawText(line, rect.centerX(), y, textPaint);
            y += textPaint.getFontSpacing();
        }
    }

    @Override
    public String getName() {
        return "text";
    }

    /** The text's size is its own, so the picker sets only its color. */
    @Override
    public boolean hasSize() {
        return false;
    }

    @Override
    public int getColor() {
        return textPaint.getColor();
    }
}
