package app.media.download;

/**
 * How a media download ended: STATUS_SUCCESS, or the reason it failed.
 */
public class MediaDownloadResult {
    public static final int STATUS_SUCCESS = 0;
    /** The connection broke, or none could be made. */
    public static final int STATUS_NETWORK = 2;
    /** The media server answered with an error. */
    public static final int STATUS_SERVER = 3;
    /** No room for the file. */
    public static final int STATUS_STORAGE = 4;
    /** The file arrived but is not the media: its MAC or its hash is wrong. */
    public static final int STATUS_INVALID = 5;
    /** The media server no longer has the file. */
    public static final int STATUS_GONE = 8;
    /** The media server did not answer in time. */
    public static final int STATUS_TIMEOUT = 11;

    public final int status;

    public MediaDownloadResult(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return this.status == STATUS_SUCCESS;
    }
}
