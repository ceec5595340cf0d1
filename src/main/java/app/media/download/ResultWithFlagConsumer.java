/*
 * Like ResultConsumer but without an observer: forwards a received DownloadItem with the bound
 * message, info and flag to MediaDownloadManager.onResultWithFlag, casting the value first.
 */
package app.media.download;

import app.util.Receiver;
import app.call.signal.message.AlbumMessage;

public final class ResultWithFlagConsumer implements Receiver {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;
    private final MediaDownloadInfo info;
    private final boolean flag;

    public ResultWithFlagConsumer(MediaDownloadManager owner, AlbumMessage message, MediaDownloadInfo info, boolean flag) {
        this.owner = owner;
        this.message = message;
        this.info = info;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        MediaDownloadManager.onResultWithFlag(this.owner, this.message, this.info, this.flag, (DownloadItem) obj);
    }
}
