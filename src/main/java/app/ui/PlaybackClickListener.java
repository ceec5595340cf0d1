package app.ui;

import android.view.View;

import com.lanvedor.MediaView;
import com.lanvedor.videoplayback.ExoPlaybackControlView;

import app.ui.playback.PlaybackHelper;
import app.ui.signal.messages.TextMessage2;

/**
 * Forwards each click to MediaView.onPlaybackClick, together with the media view, message, control
 * view and helper captured at construction.
 */
public final class PlaybackClickListener implements View.OnClickListener {
    private final MediaView mediaView;
    private final TextMessage2 message;
    private final ExoPlaybackControlView controlView;
    private final PlaybackHelper playbackHelper;

    public PlaybackClickListener(MediaView mediaView, TextMessage2 message,
                                 ExoPlaybackControlView controlView, PlaybackHelper playbackHelper) {
        this.mediaView = mediaView;
        this.message = message;
        this.controlView = controlView;
        this.playbackHelper = playbackHelper;
    }

    @Override
    public final void onClick(View view) {
        MediaView.onPlaybackClick(mediaView, message, controlView, playbackHelper, view);
    }
}
