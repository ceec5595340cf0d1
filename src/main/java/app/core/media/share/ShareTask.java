package app.core.media.share;

import android.app.Application;
import android.content.Intent;

import app.core.media.request.MediaRequest;
import app.core.transport.model.TransportInfo;

import java.util.Map;

/**
 * Runs when the media of a share has been processed: the share's transport is let go and the
 * app's own components hear which share is ready.
 */
public class ShareTask implements Runnable {
    public static final String ACTION_SHARE_READY = "com.lanvedor.action.MEDIA_SHARE_READY";
    public static final String EXTRA_SHARE_ID = "share_id";

    public final Map<String, TransportInfo> store;
    public final Map<MediaRequest, String> cache;
    public final MediaRequest request;
    public final String shareId;
    public final Application application;

    public ShareTask(Map<String, TransportInfo> store, Map<MediaRequest, String> cache, MediaRequest request, String shareId, Application application) {
        this.store = store;
        this.cache = cache;
        this.request = request;
        this.shareId = shareId;
        this.application = application;
    }

    @Override
    public void run() {
        this.store.remove(this.shareId);
        this.cache.remove(this.request);
        Intent intent = new Intent(ACTION_SHARE_READY);
        intent.setPackage(this.application.getPackageName());
        intent.putExtra(EXTRA_SHARE_ID, this.shareId);
        this.application.sendBroadcast(intent);
    }
}
