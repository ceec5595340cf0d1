/*
 * ProgressListener handed to jobs as the session's progressListener. Each onProgress value is
 * boxed and emitted on the session's progressListeners source.
 */
package d.g.Z.processing;

import app.core.media.jobs.ProgressListener;

public final class ProgressReporter implements ProgressListener {
    private final ProcessingSession session;

    public ProgressReporter(ProcessingSession processingSession) {
        this.session = processingSession;
    }

    @Override
    public final void onProgress(int progress) {
        this.session.progressListeners.emit(Integer.valueOf(progress));
    }
}
