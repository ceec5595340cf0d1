/*
 * Per-request hub that MediaProcessManager returns. Jobs and callbacks report through its three
 * listener objects, or emit on its sources directly, and callers subscribe to those sources.
 * Results land in completions, onProgress values in progressListeners, onStatus values in
 * progressValues, and file details from startSendTask in fileEvents.
 */
package d.g.Z.processing;

import app.core.SessionStorage;
import app.core.event.EventSource;
import app.core.media.jobs.FileInfo;
import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessResult;
import app.core.media.jobs.ProgressListener;
import app.core.media.jobs.ResultListener;
import app.core.media.jobs.StatusListener;

public class ProcessingSession {
    public final EventSource<ProcessResult> completions = new EventSource<>();

    public final EventSource<Integer> progressListeners = new EventSource<>();

    public final EventSource<FileInfo> fileEvents = new EventSource<>();

    public final EventSource<Integer> progressValues = new EventSource<>();

    public final ResultListener completionListener = new ResultForwarder(this);

    public final ProgressListener progressListener = new ProgressReporter(this);

    public final StatusListener fileListener = new ProgressForwarder(this);

    /**
     * Session-scoped storage
     */
    public final SessionStorage storage;

    /**
     * A listener from the options is subscribed before startTask submits any job, so it receives
     * every result emitted on completions, including those from notifyResult and
     * notifyDownloadResult.
     */
    public ProcessingSession(ProcessOptions options, SessionStorage storage) {
        this.storage = storage;
        if (options.listener != null) {
            this.completions.add(options.listener::onMediaProcessed);
        }
    }
}
