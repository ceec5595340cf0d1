/*
 * Posted by FilterLoadCallback.onFailure onto the recycler view's thread. It ends the loading
 * state and marks every filter not loaded, so with a source bitmap present the full rebind shows
 * the failed label and a retry listener on each filter item.
 */
package d.g.filter;

// Marks every filter as not loaded and refreshes the list
public final class ResetLoadedRunnable implements Runnable {
    private final FilterLoadCallback loadCallback;

    public ResetLoadedRunnable(FilterLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        FilterLoadCallback loadCallback = this.loadCallback;
        FilterAdapter adapter = loadCallback.adapter;
        adapter.loadingInProgress = false;

        int i = 0;
        while (true) {
            FilterAdapter adapter2 = loadCallback.adapter;
            if (i < adapter2.thumbnailLoaded.length) {
                adapter2.thumbnailLoaded[i] = false;
                i++;
            } else {
                adapter2.notifyDataSetChanged();
                return;
            }
        }
    }
}
