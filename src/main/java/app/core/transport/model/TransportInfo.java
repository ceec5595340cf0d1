package app.core.transport.model;

/**
 * What the way a media file goes out allows: its largest size in bytes, and whether the
 * connection is metered.
 */
public class TransportInfo {
    public final long maxBytes;
    public final boolean metered;

    public TransportInfo(long maxBytes, boolean metered) {
        this.maxBytes = maxBytes;
        this.metered = metered;
    }

    public boolean fits(long size) {
        return size <= this.maxBytes;
    }
}
