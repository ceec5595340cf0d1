package d.g.xa.status.holder;

import android.os.SystemClock;

/**
 * The clock of a status that shows still content for a while: it runs only while playing and not
 * held by a drag, up to its duration. Whoever shows the status asks it how far it got.
 */
public class StaticPlayer {
    /**
     * Still content shows for 6 seconds.
     */
    public static final long STILL_DURATION = 6000L;

    public long duration = STILL_DURATION;
    /**
     * The content could be read, so there is something to play.
     */
    public boolean ready = true;
    public long position;
    public long resumedAt;
    public boolean playing;
    public boolean dragging;

    public boolean isReady() {
        return this.ready;
    }

    public long getPosition() {
        long now = isRunning() ? this.position + SystemClock.uptimeMillis() - this.resumedAt : this.position;
        return Math.min(now, this.duration);
    }

    public boolean isRunning() {
        return this.playing && !this.dragging;
    }

    public void resume() {
        if (!this.playing) {
            this.playing = true;
            this.resumedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (this.playing) {
            this.position = getPosition();
            this.playing = false;
        }
    }

    public void setDragging(boolean dragging) {
        if (dragging != this.dragging) {
            this.position = getPosition();
            this.resumedAt = SystemClock.uptimeMillis();
            this.dragging = dragging;
        }
    }

    public void seekTo(long position) {
        this.position = Math.max(0L, Math.min(position, this.duration));
        this.resumedAt = SystemClock.uptimeMillis();
    }
}
