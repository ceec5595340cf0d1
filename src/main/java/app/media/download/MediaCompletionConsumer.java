/*
 * Passes the AlbumMessage delivered to accept, with the id fixed at construction, to
 * MediaAutoDownloader.onMessageLoaded; other values fail the cast.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class MediaCompletionConsumer implements Receiver {
    private final MediaAutoDownloader owner;
    private final int id;

    public MediaCompletionConsumer(MediaAutoDownloader owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void accept(Object obj) {
        MediaAutoDownloader.onMessageLoaded(this.owner, this.id, (AlbumMessage) obj);
    }
}
