/*
 * Click listener that binds a media view, an album message, an ExoPlaybackControlView and a
 * PlaybackHelper at construction. On click it passes them, with the clicked view, to the static
 * MediaView.onPlaybackClick. That method does the work from those arguments, and this listener
 * holds no other state.
 */
package app.ui;

import android.view.View;

import com.lanvedor.MediaView;
import com.lanvedor.videoplayback.ExoPlaybackControlView;

import app.ui.playback.PlaybackHelper;
import app.call.signal.message.AlbumMessage;

public final class PlaybackClickListener implements View.OnClickListener {
    private final MediaView mediaView;
    private final AlbumMessage message;
    private final ExoPlaybackControlView controlView;
    private final PlaybackHelper playbackHelper;

    public PlaybackClickListener(MediaView mediaView, AlbumMessage message,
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
