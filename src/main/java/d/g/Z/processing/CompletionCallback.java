/*
 * Result listener for the video transcode job that MediaProcessManager.startUploadTask queues. It
 * keeps the request, options and session from that start.
 */
package d.g.Z.processing;

import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessResult;
import app.core.media.jobs.ResultListener;
import app.core.media.request.MediaRequest;

public final class CompletionCallback implements ResultListener {
    private final MediaProcessManager manager;
    private final MediaRequest request;
    private final ProcessOptions options;
    private final ProcessingSession session;

    public CompletionCallback(MediaProcessManager mediaProcessManager, MediaRequest request,
            ProcessOptions options, ProcessingSession processingSession) {
        this.manager = mediaProcessManager;
        this.request = request;
        this.options = options;
        this.session = processingSession;
    }

    @Override
    public final void onResult(ProcessResult result) {
        // Each ProcessResult goes to notifyDownloadResult. On success with a shareId, that method
        // queues a share task first, then emits the result to the session's completions.
        MediaProcessManager.notifyDownloadResult(this.manager, this.request, this.options, this.session, result);
    }
}
