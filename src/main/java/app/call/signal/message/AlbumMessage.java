package app.call.signal.message;

import app.call.signal.Message2;
import app.call.signal.MessageHelper;
import app.call.signal.MessageSidecarHolder;
import app.core.message.MediaInfo;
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
    /**
     * The media key the file was sent with, as the message carried it.
     */
    public byte[] mediaKeyData;

    private MessageSidecarHolder sidecarHolder;
    private MediaInfo mediaInfo;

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

    /**
     * Made on first use for a message that carries a media file; null for every other type.
     */
    public synchronized MediaInfo getMediaInfo() {
        if (this.mediaInfo == null && (isSidecarEnabled() || MessageHelper.isMediaType(this.mediaType))) {
            this.mediaInfo = new MediaInfo(this);
        }
        return this.mediaInfo;
    }
}
