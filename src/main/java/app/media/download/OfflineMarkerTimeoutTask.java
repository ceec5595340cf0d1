/*
 * Logs a warning when the auto-downloader is still pending at the moment the task runs; otherwise
 * running it does nothing, so the value appended to the message is always true.
 */
package app.media.download;

import com.lanvedor.util.Log;

import common.util.text.StringBuilders;

public final class OfflineMarkerTimeoutTask implements Runnable {
    private final MediaAutoDownloader owner;

    public OfflineMarkerTimeoutTask(MediaAutoDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaAutoDownloader downloader = this.owner;
        if (downloader.pending) {
            StringBuilder sb = StringBuilders.create("mediaautodownload/timeout getting offline complete marker ");
            sb.append(downloader.pending);
            Log.w(sb.toString());
        }
    }
}
