/*
 * Carries one filter load result map to FilterLoadCallback.applyThumbnails;
 * FilterLoadCallback.onSuccess posts it to the recycler view, so the adapter's flags change on
 * that view's thread.
 */
package d.g.filter;

import java.util.HashMap;

// Applies a filter load result on the UI thread
public final class ApplyResultRunnable implements Runnable {
    private final FilterLoadCallback loadCallback;
    private final HashMap result;

    public ApplyResultRunnable(FilterLoadCallback loadCallback, HashMap hashMap) {
        this.loadCallback = loadCallback;
        this.result = hashMap;
    }

    @Override
    public final void run() {
        FilterLoadCallback.applyThumbnails(this.loadCallback, this.result);
    }
}
