/*
 * Defers MediaDownloadManager.handleResultWithFlag with a fixed item, message, info, observer and
 * flag. Unlike ResultRunnable, this runnable carries an observer, although the consumer of the
 * same name does not.
 */
package app.media.download;

import app.call.signal.message.AlbumMessage;

public final class ResultWithFlagRunnable implements Runnable {
    private final MediaDownloadManager owner;
    private final DownloadItem item;
    private final AlbumMessage message;
    private final MediaDownloadInfo info;
    private final DownloadObserver observer;
    private final boolean flag;

    public ResultWithFlagRunnable(MediaDownloadManager owner, DownloadItem item, AlbumMessage message, MediaDownloadInfo info, DownloadObserver observer, boolean flag) {
        this.owner = owner;
        this.item = item;
        this.message = message;
        this.info = info;
        this.observer = observer;
        this.flag = flag;
    }

    @Override
    public final void run() {
        MediaDownloadManager.handleResultWithFlag(this.owner, this.item, this.message, this.info, this.observer, this.flag);
    }
}
