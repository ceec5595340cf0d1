package com.lanvedor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvedor.util.Log;

import java.io.File;

/**
 * A video's timeline: frames of it side by side, the part kept between two handles, the rest
 * dimmed. Dragging a handle trims the video (to at least a second and at most maxTrim); dragging
 * between them seeks, the video paused meanwhile and played again when let go.
 */
public class VideoTimelineView extends View {
    public static final long MIN_RANGE_MS = 1000;
    public static final int FRAMES = 8;
    public static final int DRAG_NONE = 0;
    public static final int DRAG_START = 1;
    public static final int DRAG_END = 2;
    public static final int DRAG_POSITION = 3;

    public interface TrimListener {
        void onTrimmed(long start, long end);

        void onPositionChanged(long position);

        void onTrimStarted();

        void onTrimmingProgress(long newStart);
    }

    public interface PlaybackListener {
        void onPlay();

        void onPause();
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Bitmap[] frames = new Bitmap[FRAMES];
    public final float handleWidth;
    public File videoFile;
    public long duration;
    public long start;
    public long end;
    public long maxTrim;
    public int dragging = DRAG_NONE;
    public TrimListener trimListener;
    public PlaybackListener playbackListener;

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    /** Reads the video's frames for the strip off the main thread. */
    public void setVideo(File file, long duration) {
        this.videoFile = file;
        this.duration = duration;
        this.maxTrim = duration;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                for (int i = 0; i < FRAMES; i++) {
                    final Bitmap frame = retriever.getFrameAtTime(duration * 1000 * i / FRAMES, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    final int index = i;
                    main.post(() -> {
                        frames[index] = frame;
                        invalidate();
                    });
                }
            } catch (RuntimeException e) {
                Log.w("videotimeline/frames " + file + " " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    Log.w("videotimeline/release " + e);
                }
            }
        }, "video-timeline").start();
    }

    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
        invalidate();
    }

    /** The longest part that may be kept; a longer one is cut at its end. */
    public void setMaxTrim(long maxTrim) {
        this.maxTrim = maxTrim;
        if (this.end - this.start > maxTrim) {
            this.end = this.start + maxTrim;
        }
        invalidate();
    }

    public void setTrimListener(TrimListener listener) {
        this.trimListener = listener;
    }

    public void setVideoPlayback(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public boolean isDragging() {
        return this.dragging != DRAG_NONE;
    }

    public float xOf(long time) {
        return this.handleWidth + (getWidth() - 2 * this.handleWidth) * (this.duration == 0 ? 0 : (float) time / this.duration);
    }

    public long timeAt(float x) {
        float width = getWidth() - 2 * this.handleWidth;
        float fraction = width <= 0 ? 0 : (x - this.handleWidth) / width;
        return (long) (Math.max(0, Math.min(1, fraction)) * this.duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = this.handleWidth;
        float frameWidth = (getWidth() - 2 * this.handleWidth) / FRAMES;
        for (int i = 0; i < FRAMES; i++) {
            if (this.frames[i] != null) {
                canvas.drawBitmap(this.frames[i], null, new RectF(left + i * frameWidth, 0, left + (i + 1) * frameWidth, getHeight()), this.paint);
            }
        }
        float startX = xOf(this.start);
        float endX = xOf(this.end);
        this.paint.setColor(0x99000000);
        canvas.drawRect(0, 0, startX, getHeight(), this.paint);
        canvas.drawRect(endX, 0, getWidth(), getHeight(), this.paint);
        this.paint.setColor(0xFFFFFFFF);
        canvas.drawRect(startX - this.handleWidth, 0, startX, getHeight(), this.paint);
        canvas.drawRect(endX, 0, endX + this.handleWidth, getHeight(), this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.abs(x - (xOf(this.start) - this.handleWidth / 2)) <= this.handleWidth * 2) {
                    this.dragging = DRAG_START;
                } else if (Math.abs(x - (xOf(this.end) + this.handleWidth / 2)) <= this.handleWidth * 2) {
                    this.dragging = DRAG_END;
                } else if (x > xOf(this.start) && x < xOf(this.end)) {
                    this.dragging = DRAG_POSITION;
                    if (this.playbackListener != null) {
                        this.playbackListener.onPause();
                    }
                    this.trimListener.onPositionChanged(timeAt(x));
                    return true;
                } else {
                    return false;
                }
                this.trimListener.onTrimStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                long time = timeAt(x);
                if (this.dragging == DRAG_START) {
                    this.start = Math.max(Math.max(0, this.end - this.maxTrim), Math.min(time, this.end - MIN_RANGE_MS));
                    this.trimListener.onTrimmingProgress(this.start);
                } else if (this.dragging == DRAG_END) {
                    this.end = Math.min(Math.min(this.duration, this.start + this.maxTrim), Math.max(time, this.start + MIN_RANGE_MS));
                    this.trimListener.onPositionChanged(this.end);
                } else if (this.dragging == DRAG_POSITION) {
                    this.trimListener.onPositionChanged(Math.max(this.start, Math.min(time, this.end)));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dragged = this.dragging;
                this.dragging = DRAG_NONE;
                if (dragged == DRAG_START || dragged == DRAG_END) {
                    this.trimListener.onTrimmed(this.start, this.end);
                } else if (dragged == DRAG_POSITION && this.playbackListener != null) {
                    this.playbackListener.onPlay();
                }
                invalidate();
                return true;
            default:
                return this.dragging != DRAG_NONE;
        }
    }
}
