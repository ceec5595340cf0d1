package app.media.download;

import app.util.Receiver;
import app.ProtocolContext;
import app.media.ChunkChecker;
import app.system.ConnectionState;
import app.task.ListenerSet;
import app.transfer.MediaDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a media file into the destination file.
 *
 * Every time bytes are transferred the chunk checker is asked about them. If the
 * checker rejects the data the task is cancelled; otherwise, once the transferred
 * bytes reach the checker's threshold, the progress listeners are called.
 */
public final class MediaFileDownloadTask extends AbstractBooleanTask {
    public final File destination;
    public final MediaDownloader.Callback callback;
    public final ChunkChecker progressTracker;
    public final ListenerSet<Long> progressListeners;
    public final String downloadKey;
    public final MediaDownloader downloader;

    public MediaFileDownloadTask(MediaDownloader downloader, String downloadKey, File destination,
                                 ChunkChecker progressTracker, Receiver<Long> listener) {
        // DownloadCallback receives this before the remaining fields are assigned, so it must not
        // read them from its constructor.
        this.callback = new DownloadCallback(this);
        this.progressListeners = new ListenerSet<Long>();
        this.downloader = downloader;
        this.downloadKey  = downloadKey;
        this.destination  = destination;
        this.progressTracker = progressTracker;
        // A null listener is allowed; the task then starts with no progress listeners.
        if (listener != null) {
            this.progressListeners.add(listener);
        }
    }

    /**
     * Creates a task together with its chunk checker.
     *
     * @param downloader operator used to execute the task
     * @param protocolVersion passed on to the chunk checker
     * @param downloadKey key under which the download is started
     * @param destination handle to the file in which the downloaded bytes
     *                    will be placed
     * @return a new instance of the class
     */
    public static MediaFileDownloadTask create(MediaDownloader downloader,
                                               ConnectionState protocolVersion,
                                               ProtocolContext settings,
                                               String downloadKey,
                                               File destination, long fileSize,
                                               Receiver<Long> listener) {
        return new MediaFileDownloadTask(
                downloader,
                downloadKey,
                destination,
                new ChunkChecker(
                        protocolVersion,
                        settings,
                        destination,
                        fileSize
                ),
                listener
        );
    }
    
    @Override
    public Object execute() {
        // start download
        downloader.download(downloadKey, destination, 4, callback);
        // Returns true whenever download returns without throwing.
        return true;
    }

    public final void onBytesTransferred(long bytes) {
        // The checker runs only until it reports itself checked. An IOException is swallowed here,
        // and the next isChecked test decides whether to go on.
        if (!progressTracker.isChecked()) {
            try {
                progressTracker.check(bytes);
            } catch (IOException e) {
                // ignored
            }
        }
        
        // Nothing is dispatched until the checker has checked the data.
        if (!progressTracker.isChecked()) {
            return;
        }

        if (!progressTracker.isValid()) {
            // the checked data is not valid, stop the download
            future.cancel(true);
            finish();
        }

        // Progress is dispatched only for valid data at or above the threshold, e.g. threshold
        // 1000 with 800 bytes dispatches nothing.
        if (progressTracker.isValid() && bytes >= progressTracker.threshold) {
            progressListeners.dispatch(bytes);
        }
    }
}
