package com.lanvedor.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.doodle.annotation.shape.TextBubble;
import app.ui.doodle.shape.DoodleModel;
import shape.bubble.BubbleShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The doodle drawn over a picture: pen strokes, shapes and texts, in the order they were added.
 * Shapes keep their bounds and line sizes in doodle units (the view's pixels over the screen
 * density, see getStrokeScale), the picker's sizes are in pixels. In pen mode a touch draws a
 * stroke; otherwise it picks the topmost shape under it, which the touch then moves while the
 * editor allows it (setIsShapeMoving).
 */
public class DoodleView extends View {
    /** Text size, in doodle units, of a text added without one. */
    public static final float DEFAULT_TEXT_SIZE = 32;

    public final List<BubbleShape> shapes = new ArrayList<>();
    public final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final RectF backgroundRect = new RectF();
    public Listener listener;
    public BubbleShape currentShape;
    public Stroke drawingStroke;
    public boolean penMode;
    public boolean isShapeMoving;
    /** The pen's size in picker units and its color. */
    public float strokeSize;
    public int strokeColor;
    public Bitmap backgroundBitmap;
    public boolean dimBackground;
    public float lastX;
    public float lastY;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPenMode(boolean penMode) {
        this.penMode = penMode;
    }

    public boolean isPenMode() {
        return penMode;
    }

    /** A disabled doodle is shown but takes no edits. */
    public boolean isEditable() {
        return isEnabled();
    }

    public void setStroke(float size, int color) {
        this.strokeSize = size;
        this.strokeColor = color;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    /** The pen's size and color, as the picker left them, go to the selected shape. */
    public void commitStroke() {
        BubbleShape shape = currentShape;
        if (shape == null) {
            return;
        }
        if (shape.hasSize()) {
            shape.setLineWidth(strokeSize / getStrokeScale());
        }
        if (shape.hasColor()) {
            if (shape instanceof TextBubble) {
                ((TextBubble) shape).textPaint.setColor(strokeColor);
            } else {
                shape.strokePaint.setColor(strokeColor);
            }
        }
        invalidate();
    }

    /** Pixels per doodle unit. */
    public float getStrokeScale() {
        return getResources().getDisplayMetrics().density;
    }

    /** Adds a text in the middle of the view and selects it; a size of 0 takes the default. */
    public void addText(String text, int color, float textSize) {
        TextBubble bubble = new TextBubble();
        float scale = getStrokeScale();
        bubble.rect.set(getWidth() / 2f / scale, getHeight() / 2f / scale, getWidth() / 2f / scale, getHeight() / 2f / scale);
        bubble.setText(text, color, textSize > 0 ? textSize : DEFAULT_TEXT_SIZE);
        shapes.add(bubble);
        currentShape = bubble;
        invalidate();
    }

    public void removeText(TextBubble bubble) {
        shapes.remove(bubble);
        if (currentShape == bubble) {
            currentShape = null;
        }
        invalidate();
    }

    public void updateText(TextBubble bubble, String text, int color, float textSize) {
        bubble.setText(text, color, textSize > 0 ? textSize : bubble.textPaint.getTextSize());
        invalidate();
    }

    /** Takes back the shape added last. */
    public void undo() {
        if (!shapes.isEmpty()) {
            BubbleShape shape = shapes.remove(shapes.size() - 1);
            if (currentShape == shape) {
                currentShape = null;
            }
            invalidate();
        }
    }

    public void clearShapes() {
        shapes.clear();
        currentShape = null;
        invalidate();
    }

    /** The frame the doodle is drawn over, in the medium's pixels, and the part of it shown. */
    public final RectF bitmapRect = new RectF();
    public final RectF cropRect = new RectF();
    /** Whether the medium under the doodle plays; every shape here is still, so none waits on it. */
    public boolean playing = true;

    public void setBitmapRect(RectF rect) {
        bitmapRect.set(rect);
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
    }

    /** Shows a kept doodle in place of the shapes drawn. */
    public void setDoodle(DoodleModel doodle) {
        bitmapRect.set(doodle.bitmapRect);
        cropRect.set(doodle.cropRect);
        shapes.clear();
        shapes.addAll(doodle.shapes);
        currentShape = null;
        invalidate();
    }

    public void pauseDoodle() {
        playing = false;
    }

    public void resumeDoodle() {
        playing = true;
    }

    public void setCurrentShape(BubbleShape shape) {
        this.currentShape = shape;
        invalidate();
    }

    public BubbleShape getCurrentShape() {
        return currentShape;
    }

    public boolean hasShapes() {
        return !shapes.isEmpty();
    }

    public void setIsShapeMoving(boolean moving) {
        this.isShapeMoving = moving;
    }

    /** A pen stroke is under way. */
    public boolean isDrawing() {
        return drawingStroke != null;
    }

    /** x and y in the view's pixels. */
    public boolean containsShapeAt(float x, float y) {
        float scale = getStrokeScale();
        return shapeAt(x / scale, y / scale) != null;
    }

    public BubbleShape shapeAt(float x, float y) {
        float slop = BubbleShape.touchSlop / getStrokeScale();
        RectF area = new RectF();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            BubbleShape shape = shapes.get(i);
            area.set(shape.rect);
            area.inset(-slop, -slop);
            if (area.contains(x, y)) {
                return shape;
            }
        }
        return null;
    }

    public void clearBackground() {
        backgroundBitmap = null;
        invalidate();
    }

    /** Shows the bitmap behind the doodle, dimmed so text over it stands out. */
    public void setBackgroundBitmap(Bitmap bitmap, boolean dim) {
        this.backgroundBitmap = bitmap;
        this.dimBackground = dim;
        invalidate();
    }

    public void setBlurBackground(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEditable()) {
            return false;
        }
        float scale = getStrokeScale();
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isShapeMoving = false;
                lastX = x;
                lastY = y;
                if (penMode) {
                    drawingStroke = new Stroke(strokeSize / scale, strokeColor);
                    drawingStroke.moveTo(x, y);
                    invalidate();
                    return true;
                }
                BubbleShape shape = shapeAt(x, y);
                if (shape == null) {
                    return false;
                }
                currentShape = shape;
                if (listener != null) {
                    listener.onShapeChanged(shape);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawingStroke != null) {
                    drawingStroke.lineTo(x, y);
                    invalidate();
                } else if (isShapeMoving && currentShape != null) {
                    moveShape(currentShape, x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isShapeMoving = false;
                if (drawingStroke != null) {
                    Stroke stroke = drawingStroke;
                    stroke.lineTo(x, y);
                    shapes.add(stroke);
                    drawingStroke = null;
                    invalidate();
                    if (listener != null) {
                        listener.onShapeChanged(stroke);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public static void moveShape(BubbleShape shape, float dx, float dy) {
        if (shape instanceof Stroke) {
            ((Stroke) shape).path.offset(dx, dy);
        }
        shape.rect.offset(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundBitmap != null) {
            float fit = Math.min(getWidth() / (float) backgroundBitmap.getWidth(), getHeight() / (float) backgroundBitmap.getHeight());
            float width = backgroundBitmap.getWidth() * fit;
            float height = backgroundBitmap.getHeight() * fit;
            backgroundRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
            canvas.drawBitmap(backgroundBitmap, null, backgroundRect, backgroundPaint);
            if (dimBackground) {
                canvas.drawColor(0x80000000);
            }
        }
        float scale = getStrokeScale();
        canvas.save();
        canvas.scale(scale, scale);
        for (BubbleShape shape : shapes) {
            shape.draw(canvas);
        }
        if (drawingStroke != null) {
            drawingStroke.draw(canvas);
        }
        canvas.restore();
    }

    public interface Listener {
        void onShapeChanged(BubbleShape shape);
    }

    /** A pen stroke: the path the finger took, drawn with round ends. */
    public static class Stroke extends BubbleShape {
        public final Path path = new Path();

        public Stroke(float width, int color) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeWidth(width);
            strokePaint.setColor(color);
        }

        public void moveTo(float x, float y) {
            path.moveTo(x, y);
            path.computeBounds(rect, true);
        }

        public void lineTo(float x, float y) {
            path.lineTo(x, y);
            path.computeBounds(rect, true);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, strokePaint);
        }

        @Override
        public void drawBubble(Canvas canvas) {
            draw(canvas);
        }

        @Override
        public String getName() {
            return "pen";
        }
    }
}
