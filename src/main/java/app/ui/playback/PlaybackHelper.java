package app.ui.playback;

import android.content.Context;
import android.view.View;

import app.ui.MediaState;
import app.ui.MessageHandlerHost;
import app.ui.PlaybackListener;
import app.ui.player.VideoPlayer;

/**
 * Plays one video of the photo screen and tells its listener (the page's controls) what the
 * player does: the medium once it is ready, with the controls shown, then playing, paused and
 * stopped at its end; while it plays, its position moves on once a second.
 */
public class PlaybackHelper {
    public final VideoPlayer player;
    public final PlaybackListener listener;
    public final MessageHandlerHost ticks = new MessageHandlerHost(this);

    public PlaybackHelper(Context context, String path, PlaybackListener listener) {
        this.listener = listener;
        this.player = VideoPlayer.create(context, path, true);
        this.player.onPreparedListener = player -> {
            listener.onMediaChanged(getState());
            listener.setControlsVisible(true);
        };
        this.player.onCompletionListener = player -> {
            this.ticks.stop();
            listener.setPlaying(false);
            listener.onStop();
        };
    }

    public View getView() {
        return this.player.getView();
    }

    public MediaState getState() {
        return new MediaState(this.player.getCurrentPosition(), this.player.getDuration());
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void play() {
        this.player.start();
        this.listener.setPlaying(true);
        this.listener.onMediaChanged(getState());
        this.ticks.start();
    }

    public void pause() {
        this.ticks.stop();
        this.player.pause();
        this.listener.setPlaying(false);
        this.listener.onPause();
        this.listener.onMediaChanged(getState());
    }

    public void release() {
        this.ticks.stop();
        this.player.stop();
        this.listener.setPlaying(false);
        this.listener.onStop();
    }
}
