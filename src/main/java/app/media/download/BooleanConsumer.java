/*
 * Adapts a Receiver callback into MediaDownloadManager.onBooleanResult for one album message,
 * casting the received value to Boolean; a value of any other type fails the cast.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class BooleanConsumer implements Receiver {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;

    public BooleanConsumer(MediaDownloadManager owner, AlbumMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void accept(Object obj) {
        MediaDownloadManager.onBooleanResult(this.owner, this.message, (Boolean) obj);
    }
}
