package app.media.download;

/**
 * Told on the main thread when a media download it asked for has ended, after the message was
 * updated.
 */
public interface DownloadObserver {
    void onDownloadFinished(DownloadItem item);
}
