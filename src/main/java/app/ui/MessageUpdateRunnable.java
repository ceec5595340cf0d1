/*
 * Runs an update to an album message and then refreshes whatever shows it. ChatManager.applyUpdate
 * reports whether the update took effect for the given mode. Either way, the optional callback's
 * pending flag is cleared and the message status is reset to 0. Only then is the album updater or
 * the message notifier told.
 */
package app.ui;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;

public final class MessageUpdateRunnable implements Runnable {
    private final ChatManager owner;
    private final AlbumMessage message;
    private final int mode;
    private final MediaMetadata callback;
    private final Message2 replacement;

    public MessageUpdateRunnable(ChatManager owner, AlbumMessage message, int mode,
                                 MediaMetadata callback, Message2 replacement) {
        this.owner = owner;
        this.message = message;
        this.mode = mode;
        this.callback = callback;
        this.replacement = replacement;
    }

    @Override
    public final void run() {
        ChatManager owner = this.owner;
        AlbumMessage message = this.message;
        int mode = this.mode;
        MediaMetadata callback = this.callback;
        Message2 replacement = this.replacement;
        boolean updated = ChatManager.applyUpdate(message, mode);
        // The callback may be null, so it is only cleared when one was supplied.
        if (callback != null) {
            callback.pending = false;
        }
        message.status = 0;
        // A successful update redraws the album message; otherwise the notifier gets the
        // replacement message with -1.
        if (updated) {
            owner.albumUpdater.update(message, false, false);
        } else {
            owner.messageNotifier.onMessageUpdated(replacement, -1);
        }
    }
}
