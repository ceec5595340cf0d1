package app.main.status.playback.page;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedor.R;
import com.lanvedor.status.playback.fragment.StatusPlaybackBaseFragment;
import com.lanvedor.status.playback.widget.StatusPlaybackProgressView;

import app.call.signal.Message2;
import d.g.xa.status.holder.StaticPlayer;

/**
 * A status that plays for a while: its player runs for the status's duration, fills the current
 * segment of the progress bar meanwhile and goes on to the next status at the end. The first
 * start reports the status as played.
 */
public class MediaPage extends Page implements StatusPlaybackProgressView.ProgressProvider {
    public final StatusPlaybackBaseFragment.PlaybackListener listener;
    public final StaticPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable completion = this::checkCompleted;
    public ViewGroup container;
    public boolean started;

    public MediaPage(Message2 message, View view, StaticPlayer player, StatusPlaybackBaseFragment.PlaybackListener listener) {
        super(message, view);
        this.player = player;
        this.listener = listener;
    }

    @Override
    public boolean isLoaded() {
        return this.player.isReady();
    }

    public StaticPlayer getPlayer() {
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
        scheduleCompletion();
        if (!this.started) {
            this.started = true;
            this.listener.onPlaybackStarted();
        }
    }

    public void stop() {
        this.player.pause();
        this.handler.removeCallbacks(this.completion);
    }

    public void setDragging(boolean dragging) {
        this.player.setDragging(dragging);
        scheduleCompletion();
    }

    public void seekTo(long position) {
        this.player.seekTo(position);
        scheduleCompletion();
    }

    public void release() {
        stop();
    }

    /**
     * Looks again when the rest of the duration would have run out; while a drag holds the
     * player, every 200 ms.
     */
    public void scheduleCompletion() {
        this.handler.removeCallbacks(this.completion);
        if (this.player.playing) {
            this.handler.postDelayed(this.completion, this.player.isRunning() ? this.player.duration - this.player.getPosition() : 200L);
        }
    }

    /**
     * At the end the page stops and the playback goes on to the next status.
     */
    public void checkCompleted() {
        if (this.player.getPosition() >= this.player.duration) {
            stop();
            this.listener.onSwipeLeft(0, 0);
        } else {
            scheduleCompletion();
        }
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
}
