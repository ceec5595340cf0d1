/*
 * StatusListener handed to jobs as the session's fileListener. Each onStatus value is boxed and
 * emitted on the session's progressValues source.
 */
package d.g.Z.processing;

import app.core.media.jobs.StatusListener;

public final class ProgressForwarder implements StatusListener {
    private final ProcessingSession session;

    public ProgressForwarder(ProcessingSession processingSession) {
        this.session = processingSession;
    }

    @Override
    public final void onStatus(int progress) {
        this.session.progressValues.emit(Integer.valueOf(progress));
    }
}
