package app.media.download;

import android.os.Handler;

import com.lanvedor.core.NetworkStateManager;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.ui.AppGlobals;
import app.ui.MediaSendEligibility;
import app.util.AsyncTaskRunner;
import app.util.Receiver;
import app.util.TaskExecutor;
import app.velrevo.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the media of arriving messages by itself where the settings allow it for the network
 * the phone is on and the kind of media. While the messages kept by the server during an offline
 * spell are still arriving it waits, and goes through them once the server marks them complete.
 */
public class MediaAutoDownloader {
    /** How long the complete marker of the offline messages is waited for before it is logged. */
    public static final long OFFLINE_MARKER_TIMEOUT_MS = 60000;

    public static volatile MediaAutoDownloader instance;

    public final MediaDownloadManager downloadManager;
    public final MediaSendEligibility eligibility;
    public final NetworkStateManager networkStateManager;
    public final MessageStore messageStore;
    public final TaskExecutor executor;
    public final Handler handler;
    /** Offline messages are arriving; their media waits for the complete marker. */
    public boolean pending;
    public final List<Message2.MessageKey> waiting = new ArrayList<>();

    public MediaAutoDownloader(MediaDownloadManager downloadManager, MediaSendEligibility eligibility, NetworkStateManager networkStateManager,
                               MessageStore messageStore, TaskExecutor executor, Handler handler) {
        this.downloadManager = downloadManager;
        this.eligibility = eligibility;
        this.networkStateManager = networkStateManager;
        this.messageStore = messageStore;
        this.executor = executor;
        this.handler = handler;
    }

    public static MediaAutoDownloader getInstance() {
        if (instance == null) {
            synchronized (MediaAutoDownloader.class) {
                if (instance == null) {
                    instance = new MediaAutoDownloader(MediaDownloadManager.getInstance(), MediaSendEligibility.getInstance(),
                            NetworkStateManager.getInstance(), MessageStore.getInstance(), AsyncTaskRunner.getInstance(),
                            AppGlobals.getInstance().handler);
                }
            }
        }
        return instance;
    }

    /** A message has arrived: its media is looked at now, or once the offline messages are in. */
    public synchronized void onMessageAdded(Message2.MessageKey key) {
        if (this.pending) {
            this.waiting.add(key);
        } else {
            load(key);
        }
    }

    /** The server begins to hand over the messages it kept while the phone was offline. */
    public synchronized void onOfflineStarted() {
        this.pending = true;
        this.handler.postDelayed(new OfflineMarkerTimeoutTask(this), OFFLINE_MARKER_TIMEOUT_MS);
    }

    /** All offline messages are in: the media of those that came meanwhile is looked at. */
    public synchronized void onOfflineComplete() {
        this.pending = false;
        for (Message2.MessageKey key : this.waiting) {
            load(key);
        }
        this.waiting.clear();
    }

    /** Reads the stored message off the main thread, for the network the phone is on now. */
    public void load(final Message2.MessageKey key) {
        final Receiver receiver = new MediaCompletionConsumer(this, this.networkStateManager.getNetworkType(false));
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Message2 message = MediaAutoDownloader.this.messageStore.getMessage(key);
                if (message instanceof AlbumMessage) {
                    receiver.accept(message);
                }
            }
        });
    }

    /**
     * Downloads the whole media when the chat and sender allow it and the settings of the network
     * type allow its kind and size (the direct rule: the other rules let through the first part of
     * media that streams, which this download does not fetch alone).
     */
    public static void onMessageLoaded(MediaAutoDownloader owner, int networkType, AlbumMessage message) {
        if (message.mediaMetadata == null || message.mediaMetadata.file != null && message.mediaMetadata.file.exists()) {
            return;
        }
        if (owner.eligibility.canSendChat(message) && owner.eligibility.canSendAsDirect(networkType, message)) {
            owner.downloadManager.download(message, true, null);
        }
    }
}
