/*
 * Forwards each Long delivered to accept to MediaDownloadManager.onProgress for the bound message;
 * a value that is not a Long fails the cast.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class LongConsumer implements Receiver {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;

    public LongConsumer(MediaDownloadManager owner, AlbumMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void accept(Object obj) {
        MediaDownloadManager.onProgress(this.owner, this.message, (Long) obj);
    }
}
