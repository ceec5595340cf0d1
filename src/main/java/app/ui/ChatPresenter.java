package app.ui;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.locale.AppResources;
import app.time.Clock;
import app.ui.jid.ContactJid;
import app.util.AsyncTaskRunner;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptHandler;

import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Sends the media picked for a chat (or the file of its attach panel) as an album: each file
 * becomes a message of the user's in the chat, its media waiting to go up, and the album goes up to
 * the media server in one request.
 */
public class ChatPresenter implements RemoteRequest.ResultListener {
    public final ContactJid jid;
    public final List<File> files;
    public final List<String> mimeTypes;
    public final DeliveryTracker tracker;
    public final Clock clock;
    public final RemoteRequest request;
    /** A file's caption, and its media type where its mime type doesn't say it (else a video's 3, a photo's 1). */
    public final Map<File, String> captions = new HashMap<>();
    public final Map<File, Byte> types = new HashMap<>();
    public GroupInfo album;

    public ChatPresenter(ContactJid jid, List<File> files, List<String> mimeTypes) {
        this.jid = jid;
        this.files = files;
        this.mimeTypes = mimeTypes;
        this.tracker = DeliveryTracker.getInstance();
        this.clock = Clock.getInstance();
        this.request = new RemoteRequest(AppGlobals.getInstance(), AppResources.getInstance(), this, AsyncTaskRunner.getInstance(),
                BlockStore.getInstance(), new ChatManager(new ChatManager.AlbumUpdater(MessageStore.getInstance(), ReceiptHandler.INSTANCE),
                ReceiptHandler.INSTANCE), AccountInfo.getInstance());
    }

    public static void process(ChatPresenter presenter) {
        List<AlbumMessage> messages = new ArrayList<>();
        long now = presenter.clock.now();
        for (int i = 0; i < presenter.files.size(); i++) {
            File file = presenter.files.get(i);
            String mimeType = presenter.mimeTypes.get(i);
            if (file == null || !file.isFile()) {
                continue;
            }
            Byte given = presenter.types.get(file);
            byte type = given != null ? given : mimeType != null && mimeType.startsWith("video/") ? (byte) 3 : (byte) 1;
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
            AlbumMessage message = (AlbumMessage) MessageStore.newMessage(new Message2.MessageKey(presenter.jid, true, id), now, type, 0, 0);
            message.mediaMetadata = new MediaMetadata();
            message.mediaMetadata.file = file;
            message.mediaMetadata.filePath = file.getPath();
            message.mediaMetadata.fileSize = (int) file.length();
            message.mediaMetadata.pending = true;
            message.mimeType = mimeType;
            message.fileName = file.getName();
            message.mediaSize = file.length();
            message.caption = presenter.captions.get(file);
            presenter.tracker.addMessage(message);
            messages.add(message);
        }
        if (messages.isEmpty()) {
            return;
        }
        presenter.album = new GroupInfo(messages);
        presenter.request.send(presenter.album);
    }

    @Override
    public void onResult(boolean sent) {
        Log.i("chatpresenter/album " + this.jid + " sent=" + sent);
    }
}
