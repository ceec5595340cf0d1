package app.call.signal.message;

import app.call.signal.Message2;
import app.call.signal.MessageSidecarHolder;
import app.ui.MediaMetadata;

/**
 * A message that carries a media file: its metadata, type, size, name, caption and duration.
 */
public class AlbumMessage extends Message2 {
    public MediaMetadata mediaMetadata;
    public String mimeType;
    public long mediaSize;
    public String fileName;
    public String caption;
    public String description;
    public int duration;
    public String directPath;
    public String fileEncHash;
    public String sourceId;
    public int priority;
    public long deadline;
    public int quality;

    private MessageSidecarHolder sidecarHolder;

    public AlbumMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }

    /**
     * Only media types that stream with a sidecar use one.
     */
    public boolean isSidecarEnabled() {
        return MessageSidecarHolder.isSidecarMediaType(this.mediaType);
    }

    /**
     * Made on first use for sidecar media; null for every other media type.
     */
    public synchronized MessageSidecarHolder getSidecarHolder() {
        if (this.sidecarHolder == null && isSidecarEnabled()) {
            this.sidecarHolder = new MessageSidecarHolder(this);
        }
        return this.sidecarHolder;
    }
}
