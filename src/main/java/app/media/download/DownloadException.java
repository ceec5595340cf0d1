package app.media.download;

/**
 * A media download that failed; the exception that failed it is kept.
 */
public class DownloadException extends RuntimeException {
    public DownloadException(Exception wrapped) {
        super(wrapped);
    }

    public Exception getWrapped() {
        return (Exception) getCause();
    }
}
