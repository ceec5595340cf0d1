package com.lanvedor.status.playback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One segment a status, side by side: those before the current one full, the current one as far
 * as its provider says, the rest empty. Segments marked seen are drawn in the seen colour.
 */
public class StatusPlaybackProgressView extends View {

    /**
     * How far the current status has played, from 0 to 1.
     */
    public interface ProgressProvider {
        float getProgress();
    }

    public static final int GAP = 4;

    public int count;
    public int position;
    public boolean[] seen = new boolean[0];
    public ProgressProvider progressProvider;
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint seenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StatusPlaybackProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.emptyPaint.setColor(0x66ffffff);
        this.fullPaint.setColor(0xffffffff);
        this.seenPaint.setColor(0xff25d366);
    }

    public void setCount(int count) {
        this.count = count;
        this.seen = new boolean[count];
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setProgressProvider(ProgressProvider provider) {
        this.progressProvider = provider;
        invalidate();
    }

    /**
     * No segment is seen any more.
     */
    public void reset() {
        this.seen = new boolean[this.count];
        invalidate();
    }

    public void setSegmentSeen(int index) {
        this.seen[index] = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.count == 0) {
            return;
        }
        float width = (getWidth() - GAP * (this.count - 1)) / (float) this.count;
        for (int i = 0; i < this.count; i++) {
            float left = i * (width + GAP);
            canvas.drawRect(left, 0, left + width, getHeight(), this.emptyPaint);
            float filled = i < this.position ? 1f : i > this.position ? 0f : this.progressProvider == null ? 0f : Math.max(0f, Math.min(1f, this.progressProvider.getProgress()));
            if (filled > 0f) {
                canvas.drawRect(left, 0, left + width * filled, getHeight(), this.seen[i] ? this.seenPaint : this.fullPaint);
            }
        }
        if (this.progressProvider != null) {
            postInvalidateOnAnimation();
        }
    }
}
