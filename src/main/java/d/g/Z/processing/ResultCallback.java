/*
 * Result listener for the video convert job that MediaProcessManager.startSendTask queues for
 * media type 13. It holds the request, options and session from that start. It passes each
 * ProcessResult to notifyResult, which may queue a share task before emitting to the session's
 * completions.
 */
package d.g.Z.processing;

import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessResult;
import app.core.media.jobs.ResultListener;
import app.core.media.request.MediaRequest;

public final class ResultCallback implements ResultListener {
    private final MediaProcessManager manager;
    private final MediaRequest request;
    private final ProcessOptions options;
    private final ProcessingSession session;

    public ResultCallback(MediaProcessManager mediaProcessManager, MediaRequest request,
            ProcessOptions options, ProcessingSession processingSession) {
        this.manager = mediaProcessManager;
        this.request = request;
        this.options = options;
        this.session = processingSession;
    }

    @Override
    public final void onResult(ProcessResult result) {
        MediaProcessManager.notifyResult(this.manager, this.request, this.options, this.session, result);
    }
}
