/*
 * Runnable form of MediaDownloadManager.handleResult: the download item, message, info and flag
 * are fixed at construction, so the result can be handled later on whichever thread runs it.
 */
package app.media.download;

import app.call.signal.message.AlbumMessage;

public final class ResultRunnable implements Runnable {
    private final MediaDownloadManager owner;
    private final DownloadItem item;
    private final AlbumMessage message;
    private final MediaDownloadInfo info;
    private final boolean flag;

    public ResultRunnable(MediaDownloadManager owner, DownloadItem item, AlbumMessage message, MediaDownloadInfo info, boolean flag) {
        this.owner = owner;
        this.item = item;
        this.message = message;
        this.info = info;
        this.flag = flag;
    }

    @Override
    public final void run() {
        MediaDownloadManager.handleResult(this.owner, this.item, this.message, this.info, this.flag);
    }
}
