package app.ui;

import app.call.signal.message.AlbumMessage;
import app.reader.XmppConnection;

import java.util.List;

/**
 * What became of an album's request, told on the main thread: each message went up when the
 * server kept its file, and is then sent to its chat; a refusal is shown to the user and leaves
 * every message failed.
 */
public class AlbumRequestOutcome {
    public final RemoteRequest owner;
    public final GroupInfo album;

    public AlbumRequestOutcome(RemoteRequest owner, GroupInfo album) {
        this.owner = owner;
        this.album = album;
    }

    public void onUploaded(List<String> kept) {
        boolean all = true;
        for (AlbumMessage message : this.album.messages) {
            boolean up = kept.contains(message.fileEncHash);
            all &= up;
            update(message, up ? ChatManager.MODE_UPLOADED : ChatManager.MODE_FAILED);
            if (up) {
                this.owner.toaster.handler.post(() -> XmppConnection.getInstance().sender.send(message));
            }
        }
        boolean sent = all;
        this.owner.toaster.handler.post(() -> this.owner.resultListener.onResult(sent));
    }

    public void onError(int status) {
        this.owner.toaster.handler.post(new ErrorHandlerRunnable(this, status));
        for (AlbumMessage message : this.album.messages) {
            update(message, ChatManager.MODE_FAILED);
        }
    }

    private void update(AlbumMessage message, int mode) {
        this.owner.toaster.handler.post(new MessageUpdateRunnable(this.owner.chatManager, message, mode, message.mediaMetadata, message));
    }
}
