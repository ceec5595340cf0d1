/*
 * View that draws a byte waveform as a single stroked path across its padded area. setWaveform
 * stores the samples and requests a redraw. onDraw spreads the samples evenly from the left edge
 * to the right edge and maps each byte to a vertical offset around the middle line. Nothing is
 * drawn until a waveform is set.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class WaveformView extends View {
    public final Rect bounds = new Rect();
    public final Paint paint = new Paint();
    public final Path wavePath = new Path();
    /**
     * Null until set; onDraw returns early while it is null.
     */
    public byte[] waveform = null;
    public float[] points;

    public WaveformView(Context context) {
        super(context);
        paint.setStrokeWidth(2.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        ((View) this).invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] data = waveform;
        if (data == null) {
            return;
        }
        float[] points = this.points;
        if (points == null || points.length < data.length * 4) {
            this.points = new float[waveform.length * 4];
        }
        Rect bounds = this.bounds;
        int width = ((View) this).getWidth();
        int height = ((View) this).getHeight();
        int i = 0;
        // Bounds start at the full view size and then shrink by each side's padding.
        bounds.set(0, 0, width, height);
        Rect bounds1 = this.bounds;
        int top = bounds1.top;
        bounds1.top = ((View) this).getPaddingTop() + top;
        this.bounds.bottom -= ((View) this).getPaddingBottom();
        Rect bounds2 = this.bounds;
        int left = bounds2.left;
        bounds2.left = ((View) this).getPaddingLeft() + left;
        this.bounds.right -= ((View) this).getPaddingRight();
        this.wavePath.reset();
        Path path = this.wavePath;
        Rect bounds3 = this.bounds;
        float x = bounds3.left;
        int top1 = bounds3.top;
        int halfHeight = bounds3.height() / 2;
        // Adding 128 and casting back to byte flips the sign bit: -128 becomes 0 and lands on the
        // centre line, 0 becomes -128, and 127 becomes -1.
        byte sample = (byte) (waveform[0] + 128);
        // y = halfHeight * sample / 128 + centre, with integer division. For height 200 and top 0,
        // sample 64 gives 100*64/128 + 100 = 150, and -128 gives 0.
        path.moveTo(x, this.bounds.height() / 2 * sample / 128 + (halfHeight + top1));
        // The loop draws from sample 1 through the last sample; point 0 is the move-to point.
        for (i = 1; i < waveform.length; i++) {
            Path path1 = this.wavePath;
            Rect bounds4 = this.bounds;
            int left1 = bounds4.left;
            // Integer arithmetic, so x snaps to whole pixels: width 300 and 4 samples give 0, 100,
            // 200, 300.
            float x1 = bounds4.width() * i / (waveform.length - 1) + left1;
            Rect bounds5 = this.bounds;
            int top2 = bounds5.top;
            int halfHeight1 = bounds5.height() / 2;
            byte sample1 = (byte) (waveform[i] + 128);
            path1.lineTo(x1, this.bounds.height() / 2 * sample1 / 128 + (halfHeight1 + top2));
        }
        canvas.drawPath(this.wavePath, this.paint);
    }

    /**
     * Changes the stroke colour without invalidating, so the new colour appears on the next
     * redraw.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }
}
