package app.main.status.playback.page;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedor.R;
import com.lanvedor.status.playback.fragment.StatusPlaybackBaseFragment;
import com.lanvedor.status.playback.widget.StatusPlaybackProgressView;

import app.call.signal.Message2;

/**
 * A status that plays for a while: its player runs for the status's duration, fills the current
 * segment of the progress bar meanwhile and goes on to the next status at the end. The first
 * start reports the status as played.
 */
public class MediaPage extends Page implements StatusPlaybackProgressView.ProgressProvider {
    public final StatusPlaybackBaseFragment.PlaybackListener listener;
    public final Player player;
    public final boolean loaded;
    public ViewGroup container;
    public boolean started;

    public MediaPage(Message2 message, View view, boolean loaded, long duration, StatusPlaybackBaseFragment.PlaybackListener listener) {
        super(message, view);
        this.loaded = loaded;
        this.listener = listener;
        this.player = new Player(duration, loaded, () -> listener.onSwipeLeft(0, 0));
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    public Player getPlayer() {
        return this.player;
    }

    /**
     * Only a page on screen plays; the neighbours kept ready stay still.
     */
    public void start() {
        if (!this.player.isReady() || this.view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (this.container != null && this.container.getParent() != null) {
            StatusPlaybackProgressView progress = ((View) this.container.getParent()).findViewById(R.id.status_playback_progress);
            if (progress != null) {
                progress.setProgressProvider(this);
            }
        }
        this.player.resume();
        if (!this.started) {
            this.started = true;
            this.listener.onPlaybackStarted();
        }
    }

    public void stop() {
        this.player.pause();
    }

    @Override
    public void setPlaybackVisible(boolean visible) {
        super.setPlaybackVisible(visible);
        if (visible) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public float getProgress() {
        return this.player.duration <= 0 ? 0f : (float) this.player.getPosition() / this.player.duration;
    }

    /**
     * A clock over the status's duration. It runs only while playing and not held by a drag; at
     * the end it tells the page once.
     */
    public static class Player {
        public final long duration;
        public final boolean ready;
        public final Runnable onComplete;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final Runnable completion = this::complete;
        public long position;
        public long resumedAt;
        public boolean playing;
        public boolean dragging;
        public boolean completed;

        public Player(long duration, boolean ready, Runnable onComplete) {
            this.duration = duration;
            this.ready = ready;
            this.onComplete = onComplete;
        }

        public boolean isReady() {
            return this.ready;
        }

        public long getPosition() {
            long now = this.playing && !this.dragging ? this.position + SystemClock.uptimeMillis() - this.resumedAt : this.position;
            return Math.min(now, this.duration);
        }

        public void resume() {
            if (!this.playing) {
                this.playing = true;
                run();
            }
        }

        public void pause() {
            if (this.playing) {
                hold();
                this.playing = false;
            }
        }

        public void setDragging(boolean dragging) {
            if (dragging == this.dragging) {
                return;
            }
            if (dragging) {
                hold();
                this.dragging = true;
            } else {
                this.dragging = false;
                run();
            }
        }

        public void seekTo(long position) {
            boolean running = this.playing && !this.dragging;
            hold();
            this.position = Math.max(0L, Math.min(position, this.duration));
            this.completed = false;
            if (running) {
                run();
            }
        }

        public void release() {
            pause();
            this.handler.removeCallbacks(this.completion);
        }

        private void hold() {
            this.position = getPosition();
            this.handler.removeCallbacks(this.completion);
        }

        private void run() {
            if (this.playing && !this.dragging && !this.completed) {
                this.resumedAt = SystemClock.uptimeMillis();
                this.handler.postDelayed(this.completion, this.duration - this.position);
            }
        }

        private void complete() {
            this.position = this.duration;
            this.playing = false;
            this.completed = true;
            this.onComplete.run();
        }
    }
}
