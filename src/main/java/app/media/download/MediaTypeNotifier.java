/*
 * Registers a downloaded file with the manager's media registry under the type name of the
 * message's media type, together with the message's file name and the metadata's file path. When
 * the media type has no name, the file is registered as "image"; both branches pass false as the
 * last argument.
 */
package app.media.download;

import app.ui.MediaMetadata;
import app.call.signal.MessageHelper;
import app.call.signal.message.AlbumMessage;
import app.net.MediaRegistry;

public final class MediaTypeNotifier implements Runnable {
    private final MediaDownloadManager owner;
    private final AlbumMessage message;
    private final MediaMetadata metadata;

    public MediaTypeNotifier(MediaDownloadManager owner, AlbumMessage message, MediaMetadata metadata) {
        this.owner = owner;
        this.message = message;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        MediaDownloadManager manager = this.owner;
        AlbumMessage message = this.message;
        MediaMetadata metadata = this.metadata;
        MediaRegistry registry = manager.mediaRegistry;
        String typeName = MessageHelper.getMediaTypeName(message.mediaType);
        String fileName = message.fileName;
        String filePath = metadata.filePath;
        if (typeName != null) {
            registry.register(typeName, fileName, filePath, false);
        } else {
            registry.register("image", fileName, filePath, false);
        }
    }
}
