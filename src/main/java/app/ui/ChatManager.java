package app.ui;

import app.call.signal.message.AlbumMessage;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptHandler;

/**
 * The chat's side of an album going up: the outcome of the upload is put into each of its
 * messages; one that went up is saved as it is now and shown anew, one that did not is shown as
 * changed (failed).
 */
public class ChatManager {
    public static final int MODE_FAILED = 0;
    public static final int MODE_UPLOADED = 1;

    public final AlbumUpdater albumUpdater;
    public final ReceiptHandler messageNotifier;

    public ChatManager(AlbumUpdater albumUpdater, ReceiptHandler messageNotifier) {
        this.albumUpdater = albumUpdater;
        this.messageNotifier = messageNotifier;
    }

    /** Whether the message went up: it is then found on the media server under its file's hash. */
    public static boolean applyUpdate(AlbumMessage message, int mode) {
        MediaMetadata metadata = message.mediaMetadata;
        if (mode != MODE_UPLOADED) {
            metadata.failed = true;
            return false;
        }
        message.directPath = "/media/" + message.fileEncHash;
        metadata.url = message.directPath;
        return true;
    }

    /** Saves a message of an album with its failed and expired marks as given, and tells the chat. */
    public static class AlbumUpdater {
        public final MessageStore messageStore;
        public final ReceiptHandler notifier;

        public AlbumUpdater(MessageStore messageStore, ReceiptHandler notifier) {
            this.messageStore = messageStore;
            this.notifier = notifier;
        }

        public void update(AlbumMessage message, boolean failed, boolean expired) {
            message.mediaMetadata.failed = failed;
            message.mediaMetadata.expired = expired;
            this.messageStore.updateMessage(message);
            this.notifier.onMessageUpdated(message, -1);
        }
    }
}
