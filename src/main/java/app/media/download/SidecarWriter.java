/*
 * Stores the given bytes as the streaming sidecar of the message's media info, with a media
 * category derived from the info's message type. The message must have media info, since
 * getMediaInfo is dereferenced without a check.
 */
package app.media.download;

import app.call.signal.message.AlbumMessage;
import app.call.signal.Message2;
import app.media.MediaCategory;

public final class SidecarWriter implements Runnable {
    private final AlbumMessage message;
    private final byte[] data;
    private final MediaDownloadInfo info;

    public SidecarWriter(AlbumMessage message, byte[] data, MediaDownloadInfo info) {
        this.message = message;
        this.data = data;
        this.info = info;
    }

    @Override
    public final void run() {
        AlbumMessage message = this.message;
        byte[] data = this.data;
        MediaDownloadInfo info = this.info;
        message.getMediaInfo().setStreamingSidecar(data, MediaCategory.fromType(info.messageType));
    }
}
