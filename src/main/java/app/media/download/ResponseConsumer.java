/*
 * Passes each DownloadResponse received, together with the message bound at construction, to the
 * manager's onResponse; the response comes first in that call, unlike the constructor's order.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class ResponseConsumer implements Receiver {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;

    public ResponseConsumer(MediaDownloadManager owner, AlbumMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void accept(Object obj) {
        MediaDownloadManager manager = this.owner;
        AlbumMessage message = this.message;
        manager.onResponse((DownloadResponse) obj, message);
    }
}
