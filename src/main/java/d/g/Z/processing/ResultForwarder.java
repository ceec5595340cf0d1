/*
 * Default result listener of a ProcessingSession, used by jobs that startTask or startImageTask
 * submit directly. It emits each result on completions with no share step.
 */
package d.g.Z.processing;

import app.core.media.jobs.ProcessResult;
import app.core.media.jobs.ResultListener;

public final class ResultForwarder implements ResultListener {
    private final ProcessingSession session;

    public ResultForwarder(ProcessingSession processingSession) {
        this.session = processingSession;
    }

    @Override
    public final void onResult(ProcessResult result) {
        this.session.completions.emit(result);
    }
}
