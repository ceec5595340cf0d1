package app.media.download;

import android.os.Handler;

import com.lanvedor.core.NetworkStateManager;
import com.lanvedor.util.MediaFileUtils;

import app.ContactRegistry;
import app.call.signal.MessageSidecarHolder;
import app.call.signal.SidecarLoader;
import app.call.signal.message.AlbumMessage;
import app.media.MediaRouter;
import app.media.stats.DownloadStatsManager;
import app.net.MediaRegistry;
import app.storage.StorageTarget;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.MediaMetadata;
import app.ui.MessageObservers;
import app.util.Preconditions;
import app.velrevo.MessageStore;
import app.velrevo.SidecarMessageStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the media of messages, one file at a time, and puts each into its message: the
 * plain file, and what became known on the way (whether the server still has it, whether it
 * matched its hash, its streaming sidecar). Messages that carry the same file share its download.
 * Requesters hear of the end on the main thread, after the message was updated and saved.
 */
public class MediaDownloadManager {
    /** How often a download whose connection breaks is tried in all. */
    public static final int ATTEMPTS = 3;

    public static volatile MediaDownloadManager instance;

    public final DownloadManagerHolder holder;
    public final ContactRegistry contactRegistry;
    public final SidecarLoader sidecarLoader;
    public final SidecarMessageStore sidecarStore;
    public final AccountInfo account;
    public final MessageStore messageStore;
    public final MediaRegistry mediaRegistry;
    public final DownloadStatsManager statsManager;
    public final NetworkStateManager networkStateManager;
    public final MediaFileUtils mediaFileUtils;
    public final MediaRouter router;
    public final Handler handler;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The downloads asked for and not yet ended, by key. */
    public final Map<String, DownloadJob> jobs = new HashMap<>();
    /** The downloads under way, by key. */
    public final Map<String, DownloadJob> active = new ConcurrentHashMap<>();
    /** Encrypted bytes arrived so far, by key, of the downloads under way. */
    public final Map<String, Long> progress = new ConcurrentHashMap<>();

    public MediaDownloadManager(DownloadManagerHolder holder, ContactRegistry contactRegistry, SidecarMessageStore sidecarStore,
                                AccountInfo account, MessageStore messageStore, MediaRegistry mediaRegistry,
                                DownloadStatsManager statsManager, NetworkStateManager networkStateManager,
                                MediaFileUtils mediaFileUtils, MediaRouter router, Handler handler) {
        this.holder = holder;
        this.contactRegistry = contactRegistry;
        this.sidecarStore = sidecarStore;
        this.sidecarLoader = new SidecarLoader(sidecarStore);
        this.account = account;
        this.messageStore = messageStore;
        this.mediaRegistry = mediaRegistry;
        this.statsManager = statsManager;
        this.networkStateManager = networkStateManager;
        this.mediaFileUtils = mediaFileUtils;
        this.router = router;
        this.handler = handler;
    }

    public static MediaDownloadManager getInstance() {
        if (instance == null) {
            synchronized (MediaDownloadManager.class) {
                if (instance == null) {
                    instance = new MediaDownloadManager(DownloadManagerHolder.getInstance(), ContactRegistry.getInstance(),
                            SidecarMessageStore.getInstance(), AccountInfo.getInstance(), MessageStore.getInstance(),
                            MediaRegistry.getInstance(), DownloadStatsManager.getInstance(), NetworkStateManager.getInstance(),
                            MediaFileUtils.getInstance(), MediaRouter.getInstance(), AppGlobals.getInstance().handler);
                }
            }
        }
        return instance;
    }

    /**
     * Downloads the message's media, or joins the download of the same file under way.
     *
     * @param showInGallery the finished file is made known to the phone's gallery.
     * @param observer told of the end; may be null.
     */
    public DownloadJob download(AlbumMessage message, boolean showInGallery, DownloadObserver observer) {
        MediaMetadata metadata = message.mediaMetadata;
        Preconditions.checkNotNull(metadata);
        MediaDownloadInfo info = MediaDownloadInfo.create(this.contactRegistry, this.sidecarLoader, this.account, message);
        synchronized (this) {
            DownloadJob job = this.jobs.get(info.fileEncHash);
            boolean joined = job != null;
            if (!joined) {
                job = new DownloadJob(this, info, this.networkStateManager.getNetworkType(false));
                this.jobs.put(job.key, job);
            }
            job.items.add(observer != null ? new ResultConsumer(this, message, info, observer, showInGallery) : new ResultWithFlagConsumer(this, message, info, showInGallery));
            job.progress.add(new LongConsumer(this, message));
            job.responses.add(new ResponseConsumer(this, message));
            job.hashChecks.add(new BooleanConsumer(this, message));
            if (info.isStreamable() && !info.hasStreamingSidecar) {
                job.sidecars.add(new ByteArrayConsumer(this, message, info));
            }
            if (!joined) {
                File file = info.localFile != null ? info.localFile : this.mediaFileUtils.createMediaFile(fileName(info), info.fileSize);
                this.executor.execute(new StartRunnable(job));
                this.executor.execute(new DownloadRunnable(job, file, new StorageTarget(file.getParentFile()), ATTEMPTS));
                this.executor.execute(new ReleaseRunnable(job));
            }
            return job;
        }
    }

    /** The name a downloaded file gets: the name it was sent with, else its key. */
    public static String fileName(MediaDownloadInfo info) {
        if (info.fileName != null) {
            return new File(info.fileName).getName();
        }
        return info.fileEncHash.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    /** The download of key begins: its route is known from now on, with nothing arrived yet. */
    public void start(String key) {
        DownloadJob job;
        synchronized (this) {
            job = this.jobs.get(key);
        }
        this.active.put(key, job);
        this.router.register(job.request, new DownloadResolver(job));
        this.progress.put(key, 0L);
    }

    /** The download of key is over. */
    public void release(String key) {
        DownloadJob job = this.active.remove(key);
        this.router.unregister(job.request);
        this.progress.remove(key);
    }

    /** The job has ended: later requests start anew, and its requesters are told. */
    public void finish(DownloadJob job, DownloadItem item) {
        synchronized (this) {
            this.jobs.remove(job.key);
        }
        job.items.dispatch(item);
    }

    public static void onProgress(MediaDownloadManager manager, AlbumMessage message, Long bytes) {
        manager.progress.put(message.fileEncHash, bytes);
    }

    /** A server that no longer has the file marks the media expired. */
    public void onResponse(DownloadResponse response, AlbumMessage message) {
        MediaMetadata metadata = message.mediaMetadata;
        metadata.expired = response.isGone();
    }

    /** The hash data of a file that matched its hash is its hash; one that didn't has none. */
    public static void onBooleanResult(MediaDownloadManager manager, AlbumMessage message, Boolean matched) {
        MediaMetadata metadata = message.mediaMetadata;
        metadata.hashData = matched ? metadata.fileHash : null;
    }

    /** Keeps the streaming sidecar made from the download with the message, and stores it. */
    public static void onBytes(MediaDownloadManager manager, AlbumMessage message, MediaDownloadInfo info, byte[] sidecar) {
        new SidecarWriter(message, sidecar, info).run();
        MessageSidecarHolder holder = message.getSidecarHolder();
        if (holder != null && message.rowId > 0) {
            manager.sidecarStore.insertSidecar(holder, message.rowId);
        }
    }

    public static void onResult(MediaDownloadManager manager, AlbumMessage message, MediaDownloadInfo info, DownloadObserver observer, boolean showInGallery, DownloadItem item) {
        manager.handler.post(new ResultWithFlagRunnable(manager, item, message, info, observer, showInGallery));
    }

    public static void onResultWithFlag(MediaDownloadManager manager, AlbumMessage message, MediaDownloadInfo info, boolean showInGallery, DownloadItem item) {
        manager.handler.post(new ResultRunnable(manager, item, message, info, showInGallery));
    }

    /**
     * Puts the download's end into the message and saves it: the plain file when it succeeded,
     * failed when the file was not the media; the chat, open or listed, reads it again.
     */
    public static void handleResult(MediaDownloadManager manager, DownloadItem item, AlbumMessage message, MediaDownloadInfo info, boolean showInGallery) {
        MediaMetadata metadata = message.mediaMetadata;
        if (item.result.isSuccess()) {
            metadata.file = item.file;
            metadata.filePath = item.file.getPath();
            metadata.fileSize = (int) item.file.length();
            metadata.failed = false;
            if (showInGallery) {
                manager.holder.logger.execute(new MediaTypeNotifier(manager, message, metadata));
            }
        } else if (item.result.status == MediaDownloadResult.STATUS_INVALID) {
            metadata.failed = true;
        }
        manager.messageStore.updateMessage(message);
        MessageObservers.INSTANCE.onChatUpdated(message.key.getRemoteJid());
    }

    public static void handleResultWithFlag(MediaDownloadManager manager, DownloadItem item, AlbumMessage message, MediaDownloadInfo info, DownloadObserver observer, boolean showInGallery) {
        handleResult(manager, item, message, info, showInGallery);
        observer.onDownloadFinished(item);
    }
}
