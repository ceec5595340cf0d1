/*
 * Draws a mask over a view, leaves a centered square scan area uncovered, and animates an
 * indicator inside that area. The square's side is three quarters of the shorter padded dimension.
 * The styled shape value selects what is drawn. Shape 0 draws mask bands, a frame, tick marks and
 * a sweeping laser. Shape 1 cuts out a disc with a chord-shaped laser. Any other value cuts out a
 * rounded rectangle with fading corner drawables. An endless Animation only invalidates the square
 * on each frame, and onDraw advances a progress value that bounces between 0 and 1.
 */
package com.lanvedor.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.lanvedor.R;
import app.util.Preconditions;

/**
 * Overlay that masks everything outside the scanning area and animates a
 * scan indicator inside it.
 */
public class QrScannerOverlay extends View {
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG; one paint serves mask, frame and laser, so each branch sets
   * color, style and stroke width before drawing.
   */
  public final Paint paint = new Paint(1);
  public final RectF rect = new RectF();
  /**
   * Indicator position in 0..1, changed only in onDraw, so its speed depends on how often the view
   * redraws rather than on animation time.
   */
  public float progress = 0f;
  /**
   * Signed per-draw increment whose sign flips at each end; with 0.01 one sweep from 0 to 1 takes
   * 100 draws.
   */
  public float progressStep;
  public final float strokeWidth;
  public final float cornerRadius;
  public final int frameColor;
  public final int laserColor;
  public final int maskColor;
  /**
   * The rounded-rectangle branch in onDraw needs cornerDrawable, which the constructor loads only
   * when this is 2.
   */
  public int shape;

  public Drawable cornerDrawable;

  public Paint clearPaint;

  /**
   * Ignores interpolatedTime; it serves only as a per-frame tick that invalidates the scan square
   * and so triggers onDraw.
   */
  private class OverlayAnimation extends Animation {
    public void applyTransformation(float interpolatedTime, Transformation t) {
      int width = QrScannerOverlay.this.getWidth();
      int height = QrScannerOverlay.this.getHeight();
      // Same square as onDraw but without padding; e.g. 1080 by 1920 gives side 810, left 135, top
      // 555.
      int a = Math.min(width, height) * 3 / 4;
      int left = (width - a) / 2;
      int top = (height - a) / 2;
      int right = left + a;
      int bottom = top + a;
      // invalidate left, top, right, bottom
      QrScannerOverlay.this.invalidate(left, top, right, bottom);
    }
  }

  public OverlayAnimation animation;

  public QrScannerOverlay(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QrScannerOverlay);
    shape = a.getInt(0, 0);
    a.recycle();
    strokeWidth = getResources().getDimension(R.dimen.frame_stroke_width);
    cornerRadius = getResources().getDimension(R.dimen.camera_preview_radius);
    frameColor = ContextCompat.getColor(context, R.color.camera_preview_frame);
    laserColor = ContextCompat.getColor(context, R.color.camera_preview_laser);
    maskColor = ContextCompat.getColor(context, R.color.camera_preview_mask);
    // Shape 2 sweeps faster: a step of 0.0125 takes 80 draws per sweep instead of 100.
    if (shape == 2) {
      progressStep = 0.0125f;
      Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.qr_corner, null);
      Preconditions.checkNotNull(drawable);
      cornerDrawable = drawable;
      // Bounds sit at the origin with intrinsic size, so onDraw positions each copy by translating
      // and rotating the canvas.
      cornerDrawable.setBounds(0, 0, cornerDrawable.getIntrinsicWidth(), cornerDrawable.getIntrinsicHeight());
    } else {
      progressStep = 0.01f;
    }
  }

  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    animation = new OverlayAnimation();
    // Because applyTransformation ignores time, duration and reverse mode only keep frames coming
    // endlessly.
    animation.setDuration(2000);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
    startAnimation(animation);
  }

  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    clearAnimation();
  }

  public void onDraw(Canvas canvas) {
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight() - getPaddingTop() - getPaddingBottom();
    // e.g. progress 0.995 plus 0.01 gives 1.005, which is clamped to 1, and the step becomes
    // -0.01.
    int a = Math.min(width, height) * 3 / 4;
    int left = getPaddingLeft() + (width - a) / 2;
    int top = getPaddingTop() + (height - a) / 2;
    int right = left + a;
    int bottom = top + a;
    progress += progressStep;
    if (progress > 1.0f || progress < 0.0f) {
      if (progress > 1.0f) {
        progress = 1.0f;
      } else {
        progress = 0.0f;
      }
      progressStep = -progressStep;
    }
    if (shape == 0) {
    // Fill the borders with the mask color
      paint.setColor(maskColor);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(0, 0, width, top, paint);
      canvas.drawRect(0, top, left, bottom, paint);
      canvas.drawRect(right, top, width, bottom, paint);
      canvas.drawRect(0, bottom, width, height, paint);
      // Frame
      paint.setStrokeWidth(strokeWidth);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(frameColor);
      canvas.drawRect(left, top, right, bottom, paint);
      // Tick marks around the frame
      int tick = a / 12;
      canvas.drawLine((left + right) / 2, top - tick, (left + right) / 2, top + tick, paint);
      canvas.drawLine((left + right) / 2, bottom - tick, (left + right) / 2, bottom + tick, paint);
      canvas.drawLine(left - tick, (top + bottom) / 2, left + tick, (top + bottom) / 2, paint);
      canvas.drawLine(right - tick, (top + bottom) / 2, right + tick, (top + bottom) / 2, paint);
      // Moving horizontal laser
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(laserColor);
      paint.setStrokeWidth(strokeWidth * 2.0f);
      // The laser travels between lines inset by twice the stroke width from the top and bottom
      // edges.
      int startX = (int) (top + strokeWidth * 2.0f);
      int endX = (int) (bottom - strokeWidth * 2.0f);
      canvas.drawLine(left, startX + (endX - startX) * progress, right, startX + (endX - startX) * progress,
          paint);
    } else {
    // The whole background is masked
      canvas.drawColor(maskColor);
      // Paint that clears pixels, used to cut the scanning area out of the mask
      if (clearPaint == null) {
        clearPaint = new Paint(1);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      }
      rect.set(left, top, right, bottom);
      // Unmask the area we want to present the scanner to
      if (shape == 1) {
        // Creates a visible disc
        canvas.drawArc(rect, 0.0f, 360.0f, true, clearPaint);
        // Moving horizontal laser in the shape of a disc
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(laserColor);
        paint.setStrokeWidth(strokeWidth * 2.0f);
        int startX = (int) (top + strokeWidth * 2.0f);
        int endX = (int) (bottom - strokeWidth * 2.0f);
        // Half-chord of a unit circle at the laser's height: progress 0.5 gives 1, the full
        // diameter; 0 or 1 gives 0; 0.25 gives about 0.866.
        float extentX = (float) (Math.sqrt(1 - (progress * 2 - 1f) * (progress * 2 - 1f)));
        canvas.drawLine((left + right) / 2 - (right - left) * extentX / 2,
            startX + (endX - startX) * progress,
            (left + right) / 2 + (right - left) * extentX / 2, startX + (endX - startX) * progress,
            paint);
      } else {
        // Create a visible rounded corner area
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, clearPaint);
       // Draw the corner drawable, rotated, at each of the four corners
        cornerDrawable.setAlpha((int) (progress * 255));
        // Origin moves to the top-left, top-right, bottom-right and bottom-left corners in turn.
        // Each rotation orients the drawable and is undone before the next translate, so
        // translations stay in screen axes. restore then drops all of it.
        canvas.save();
        canvas.translate(left, top);
        cornerDrawable.draw(canvas);
        canvas.translate(right - left, 0);
        canvas.rotate(90.0f);
        cornerDrawable.draw(canvas);
        canvas.rotate(-90.0f);
        canvas.translate(0, bottom - top);
        canvas.rotate(180.0f);
        cornerDrawable.draw(canvas);
        canvas.rotate(-180.0f);
        canvas.translate(left - right, 0);
        canvas.rotate(270.0f);
        cornerDrawable.draw(canvas);
        canvas.restore();
      }
    }
  }

  public void onVisibilityChanged(View changedView, int visibility) {
    // 0 is View.VISIBLE; this checks the view's own visibility, not changedView's, and restarts
    // the kept animation only when none is attached.
    if (getVisibility() == 0) {
      if (getAnimation() == null && animation != null) {
        startAnimation(animation);
      }
    } else {
      clearAnimation();
    }
  }
}
