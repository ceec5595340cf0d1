/*
 * Draws a wrapped drawable resource with one line of centered text over it. The text is sized to
 * the current bounds. The size is recomputed only when the bounds dimensions change, and it is
 * kept in the shared paint and textBounds so draws at the same size reuse it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class InitialsDrawable extends InsetDrawable {
  public final TextPaint paint = new TextPaint();
  public final Rect textBounds = new Rect();
  public final String text;
  public int lastWidth;
  public int lastHeight;

  public InitialsDrawable(Context context, int resId, String text) {
    // An inset of 0 lets the wrapped drawable fill the whole bounds.
    super(ContextCompat.getDrawable(context, resId), 0);
    this.text = text;
    paint.setAntiAlias(true);
    paint.setColor(ContextCompat.getColor(context, 17170443));
    paint.setTextSize(context.getResources().getDimensionPixelSize(2131165860));
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (!TextUtils.isEmpty(text)) {
      // lastWidth and lastHeight start at 0, so the first draw with non-empty bounds runs the
      // sizing.
      if (lastWidth != getBounds().width() || lastHeight != getBounds().height()) {
        lastWidth = getBounds().width();
        lastHeight = getBounds().height();
        float maxSize = lastHeight / 2;
        float minSize = 2;
        paint.setTextSize(maxSize);
        TextPaint textPaint = paint;
        String text = this.text;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float step = maxSize;
        float currentSize = maxSize;
        float optimalSize = minSize;
        // binary search for the largest size that fits the bounds
        while (step - minSize > 2) {
          paint.setTextSize(currentSize);
          TextPaint textPaint2 = paint;
          String loopText = this.text;
          textPaint2.getTextBounds(loopText, 0, loopText.length(), textBounds);
          // Fits means under 80% of the width and under half the height, for example below 80 and
          // 50 pixels in 100x100 bounds.
          if (textBounds.width() < (lastWidth * 8) / 10 && textBounds.height() < lastHeight / 2) {
            if (maxSize == currentSize) {
              optimalSize = currentSize;
              break;
            }
            minSize = currentSize;
          } else {
            step = currentSize;
          }
          // For 100x100 bounds the search tries 50 first and takes it if it fits; otherwise it
          // tries 26, then 38 or 14, stopping when step and minSize are within 2 and using the
          // largest size that fit, or 2.
          currentSize = (minSize + step) / 2;
          optimalSize = minSize;
        }
        paint.setTextSize(optimalSize);
      }
      String text2 = text;
      float x = getBounds().centerX();
      int bottomOfCircle = getBounds().centerY();
      int textCenterOffset = textBounds.height() / 2;
      // The baseline is centerY plus half the measured text height plus a tenth of the height,
      // e.g. 50 + 15 + 10 = 75.
      canvas.drawText(text2, x, (bottomOfCircle + textCenterOffset) + (lastHeight / 10), paint);
    }
  }
}
