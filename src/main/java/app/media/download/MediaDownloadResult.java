package app.media.download;

/**
 * How a media download ended: STATUS_SUCCESS, or the reason it failed.
 */
public class MediaDownloadResult {
    public static final int STATUS_SUCCESS = 0;

    public final int status;

    public MediaDownloadResult(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return this.status == STATUS_SUCCESS;
    }
}
