/*
 * Third step of the media type 13 path. StorageManager calls onFileReady with the prepared file
 * and a flag. This callback passes both, with the transport info captured by ConvertCallback, to
 * MediaProcessManager.startSendTask, which may emit file details and then queues the video convert
 * job.
 */
package d.g.Z.processing;

import app.core.SessionStorage;
import app.core.media.jobs.ProcessOptions;
import app.core.media.request.MediaRequest;
import app.core.media.storage.FileReadyListener;
import app.core.transport.model.TransportInfo;

import java.io.File;

public final class FileReadyCallback implements FileReadyListener {
    private final MediaProcessManager manager;
    private final ProcessingSession session;
    private final MediaRequest request;
    private final SessionStorage storage;
    private final ProcessOptions options;
    private final TransportInfo transportVersion;

    public FileReadyCallback(MediaProcessManager mediaProcessManager,
            ProcessingSession processingSession, MediaRequest request, SessionStorage storage,
            ProcessOptions options, TransportInfo transportVersion) {
        this.manager = mediaProcessManager;
        this.session = processingSession;
        this.request = request;
        this.storage = storage;
        this.options = options;
        this.transportVersion = transportVersion;
    }

    @Override
    public final void onFileReady(File file, boolean isChecked) {
        // The file and isChecked flag are forwarded unchanged. startSendTask emits a FileInfo only
        // when the flag is true and the file is not null.
        MediaProcessManager.startSendTask(this.manager, this.session, this.request, this.storage, this.options, this.transportVersion,
                file, isChecked);
    }
}
