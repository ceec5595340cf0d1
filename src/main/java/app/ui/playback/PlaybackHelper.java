package app.ui.playback;

import android.content.Context;
import android.view.View;

import app.ui.MediaState;
import app.ui.PlaybackListener;
import app.ui.player.VideoPlayer;

/**
 * Plays one video of the photo screen and tells its listener (the page's controls) what the
 * player does: the medium once it is ready, with the controls shown, then playing, paused and
 * stopped at its end.
 */
public class PlaybackHelper {
    public final VideoPlayer player;
    public final PlaybackListener listener;

    public PlaybackHelper(Context context, String path, PlaybackListener listener) {
        this.listener = listener;
        this.player = VideoPlayer.create(context, path, true);
        this.player.onPreparedListener = player -> {
            listener.onMediaChanged(getState());
            listener.setControlsVisible(true);
        };
        this.player.onCompletionListener = player -> {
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
    }

    public void pause() {
        this.player.pause();
        this.listener.setPlaying(false);
        this.listener.onPause();
        this.listener.onMediaChanged(getState());
    }

    public void release() {
        this.player.stop();
        this.listener.setPlaying(false);
        this.listener.onStop();
    }
}
