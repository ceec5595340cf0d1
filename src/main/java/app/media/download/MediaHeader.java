package app.media.download;

/**
 * What is known of a streamed media file before its bytes arrive: its MIME type and its length.
 */
public class MediaHeader {
    public final String mimeType;
    public final long length;

    public MediaHeader(String mimeType, long length) {
        this.mimeType = mimeType;
        this.length = length;
    }
}
