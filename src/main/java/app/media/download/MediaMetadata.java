package app.media.download;

/** What the media server says of a file in its first range response: its metadata header and full length. */
public class MediaMetadata {
    public final String header;
    public final long contentLength;

    public MediaMetadata(String header, long contentLength) {
        this.header = header;
        this.contentLength = contentLength;
    }
}
