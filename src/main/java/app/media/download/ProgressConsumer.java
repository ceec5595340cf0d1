/*
 * Hands each received object, cast to MediaDownloadResult, to the job's onDownloadResult.
 */
package app.media.download;

import app.util.Receiver;

public final class ProgressConsumer implements Receiver {
    private final DownloadJob owner;

    public ProgressConsumer(DownloadJob owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        this.owner.onDownloadResult((MediaDownloadResult) obj);
    }
}
