/*
 * Binds a manager, a message and its download info so that bytes delivered to accept are handed to
 * MediaDownloadManager.onBytes together with both; the value must be a byte array, or the cast
 * throws.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class ByteArrayConsumer implements Receiver {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;
    private final MediaDownloadInfo info;

    public ByteArrayConsumer(MediaDownloadManager owner, AlbumMessage message, MediaDownloadInfo info) {
        this.owner = owner;
        this.message = message;
        this.info = info;
    }

    @Override
    public final void accept(Object obj) {
        MediaDownloadManager.onBytes(this.owner, this.message, this.info, (byte[]) obj);
    }
}
