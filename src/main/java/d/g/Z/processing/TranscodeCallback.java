/*
 * Second step of the media type 3 path in MediaProcessManager.startTask. The ShareNotifier calls
 * onTransportInfo once the request is resolved. The callback then passes that info, with the
 * request, session storage, options and session, to startUploadTask, which queues the video
 * transcode job on queue 3 with a CompletionCallback for its result.
 */
package d.g.Z.processing;

import app.core.SessionStorage;
import app.core.media.jobs.ProcessOptions;
import app.core.media.request.MediaRequest;
import app.core.media.share.TransportInfoListener;
import app.core.transport.model.TransportInfo;

public final class TranscodeCallback implements TransportInfoListener {
    private final MediaProcessManager manager;
    private final MediaRequest request;
    private final SessionStorage storage;
    private final ProcessOptions options;
    private final ProcessingSession session;

    public TranscodeCallback(MediaProcessManager mediaProcessManager, MediaRequest request,
            SessionStorage storage, ProcessOptions options, ProcessingSession processingSession) {
        this.manager = mediaProcessManager;
        this.request = request;
        this.storage = storage;
        this.options = options;
        this.session = processingSession;
    }

    @Override
    public final void onTransportInfo(TransportInfo transportVersion) {
        MediaProcessManager.startUploadTask(this.manager, this.request, this.storage, this.options, this.session,
                transportVersion);
    }
}
