package app.player;

/**
 * Hears what a media player does: start, position changes, resets, state changes (the player's
 * states 1 idle, 2 buffering, 3 ready, 4 ended, with whether it plays when ready), stop and idle.
 */
public abstract class PlaybackListener {
    /** How long, in milliseconds, the listener's samples of playback cover. */
    public final int sampleWindowMs;
    /** A forward jump in position larger than this, in milliseconds, counts as a skip. */
    public final int forwardSkipThresholdMs;

    public PlaybackListener(int sampleWindowMs, int forwardSkipThresholdMs) {
        this.sampleWindowMs = sampleWindowMs;
        this.forwardSkipThresholdMs = forwardSkipThresholdMs;
    }

    public abstract void onStart();

    public abstract void onPositionChanged(int position);

    public abstract void onReset(boolean didMediaChange);

    public abstract void onPlaybackStateChanged(boolean playWhenReady, int state);

    public abstract void onStop();

    public abstract void onIdle();
}
