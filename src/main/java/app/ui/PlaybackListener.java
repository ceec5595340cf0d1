/*
 * Callbacks that deliver playback state: media changes, playing, pause, stop and control
 * visibility.
 */
package app.ui;

public interface PlaybackListener {
    void onMediaChanged(MediaState mediaState);

    void setPlaying(boolean isPlaying);

    void onPause();

    void setControlsVisible(boolean isVisible);

    void onStop();
}
