package app.media.download;

/**
 * What the media server answered when asked for a media file: its HTTP status, and the length of
 * the file when it has it.
 */
public class DownloadResponse {
    public final int code;
    public final long length;

    public DownloadResponse(int code, long length) {
        this.code = code;
        this.length = length;
    }

    public boolean isGone() {
        return this.code == 404 || this.code == 410;
    }
}
