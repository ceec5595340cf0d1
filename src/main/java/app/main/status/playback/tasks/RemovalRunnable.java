package app.main.status.playback.tasks;

import com.lanvedor.status.playback.fragment.StatusReceiptObserver;

import java.util.Collection;

/**
 * Shows the playback again once own statuses were deleted, posted to the main thread: the pages
 * of the deleted statuses go, and the status at renderIndex plays.
 */
public class RemovalRunnable implements Runnable {
    public final StatusReceiptObserver observer;
    public final Collection collection;
    public final int renderIndex;

    public RemovalRunnable(StatusReceiptObserver observer, Collection collection, int renderIndex) {
        this.observer = observer;
        this.collection = collection;
        this.renderIndex = renderIndex;
    }

    @Override
    public void run() {
        StatusReceiptObserver.refreshAfterRemoval(this.observer, this.collection, this.renderIndex);
    }
}
