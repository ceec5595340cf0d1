/*
 * Second step of the media type 13 path in MediaProcessManager.startTask. The ShareNotifier calls
 * this callback with a TransportInfo once the request is resolved. It then asks the StorageManager
 * to prepare the source file, chaining a FileReadyCallback that carries the transport info on to
 * startSendTask.
 */
package d.g.Z.processing;

import app.core.SessionStorage;
import app.core.media.jobs.ProcessOptions;
import app.core.media.request.MediaRequest;
import app.core.media.share.TransportInfoListener;
import app.core.transport.model.TransportInfo;

public final class ConvertCallback implements TransportInfoListener {
    private final MediaProcessManager manager;
    private final MediaRequest request;
    private final ProcessOptions options;
    private final ProcessingSession session;
    private final SessionStorage storage;

    public ConvertCallback(MediaProcessManager mediaProcessManager, MediaRequest request,
            ProcessOptions options, ProcessingSession processingSession, SessionStorage storage) {
        this.manager = mediaProcessManager;
        this.request = request;
        this.options = options;
        this.session = processingSession;
        this.storage = storage;
    }

    @Override
    public final void onTransportInfo(TransportInfo transportVersion) {
        MediaProcessManager manager = this.manager;
        MediaRequest request = this.request;
        ProcessOptions options = this.options;
        ProcessingSession session = this.session;
        SessionStorage storage = this.storage;

        // The options' sourceFile, sourceUri and storageInfo are read at the moment the transport
        // info arrives. The session and storage travel along so that the later convert job reports
        // into the same session that startTask returned.
        manager.storageManager.prepare(request, options.sourceFile, options.sourceUri,
                options.storageInfo, new FileReadyCallback(manager, session, request, storage, options, transportVersion));
    }
}
