/*
 * Binds the manager, message, download info, observer and flag so that a DownloadItem delivered to
 * accept reaches MediaDownloadManager.onResult with all of them; values that are not a
 * DownloadItem fail the cast.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class ResultConsumer implements Receiver {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;
    private final MediaDownloadInfo info;
    private final DownloadObserver observer;
    private final boolean flag;

    public ResultConsumer(MediaDownloadManager owner, AlbumMessage message, MediaDownloadInfo info, DownloadObserver observer, boolean flag) {
        this.owner = owner;
        this.message = message;
        this.info = info;
        this.observer = observer;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        MediaDownloadManager.onResult(this.owner, this.message, this.info, this.observer, this.flag, (DownloadItem) obj);
    }
}
