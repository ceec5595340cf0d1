package app.media.download;

/**
 * How far a streamed download has come, shared with its player: the bytes from the start of the
 * file that are ready to play, and whether the file is complete.
 */
public class DownloadState {
    public volatile long available;
    public volatile boolean complete;
}
