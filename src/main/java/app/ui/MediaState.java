package app.ui;

/**
 * Where a playing medium stands: its position and its length, in milliseconds.
 */
public class MediaState {
    public final long position;
    public final long duration;

    public MediaState(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }
}
