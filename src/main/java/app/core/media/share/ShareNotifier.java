package app.core.media.share;

import android.app.Application;
import android.net.ConnectivityManager;

import app.core.media.request.MediaRequest;
import app.core.transport.model.TransportInfo;
import app.ui.JobQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decides how the media of a share goes out, and tells the app when a share's media is ready.
 * All items of one share go out the same way, so the transport is decided once per share id.
 */
public class ShareNotifier {
    public static volatile ShareNotifier instance;

    /** Transport decided for each share id; a share's entry goes when its media is ready. */
    public final Map<String, TransportInfo> store = new ConcurrentHashMap<>();
    /** Requests being resolved or shared, with their share id ("" for none). */
    public final Map<MediaRequest, String> cache = new ConcurrentHashMap<>();
    public final Executor executor;

    public ShareNotifier(Executor executor) {
        this.executor = executor;
    }

    public static ShareNotifier getInstance() {
        if (instance == null) {
            synchronized (ShareNotifier.class) {
                if (instance == null) {
                    instance = new ShareNotifier(Executors.newSingleThreadExecutor());
                }
            }
        }
        return instance;
    }

    /**
     * Finds the transport for the request off the caller's thread: the share's own when it has
     * one already, else the server's media size limit on the current connection.
     */
    public void resolve(final MediaRequest request, final String shareId, final Application application, final TransportInfoListener listener) {
        this.cache.put(request, shareId != null ? shareId : "");
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                TransportInfo info = shareId != null ? ShareNotifier.this.store.get(shareId) : null;
                if (info == null) {
                    ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Application.CONNECTIVITY_SERVICE);
                    boolean metered = connectivity != null && connectivity.isActiveNetworkMetered();
                    info = new TransportInfo(JobQueue.mediaSizeLimitMb * 1024L * 1024L, metered);
                    if (shareId != null) {
                        ShareNotifier.this.store.put(shareId, info);
                    }
                }
                ShareNotifier.this.cache.remove(request);
                listener.onTransportInfo(info);
            }
        });
    }

    public void submit(ShareTask task) {
        this.cache.put(task.request, task.shareId);
        this.executor.execute(task);
    }

    public boolean has(MediaRequest request) {
        return this.cache.containsKey(request);
    }
}
