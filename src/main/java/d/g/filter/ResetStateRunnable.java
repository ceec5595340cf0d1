/*
 * Returns the fragment to the unfiltered original: the selection goes to position 0,
 * previousPosition to initialPosition, and the callback is reset. The list is rebound only if the
 * adapter exists, because SetupAdapterRunnable creates it lazily.
 */
package d.g.filter;

// Reset state runnable
public final class ResetStateRunnable implements Runnable {
    private final PreviewFragment previewFragment;

    public ResetStateRunnable(PreviewFragment previewFragment) {
        this.previewFragment = previewFragment;
    }

    @Override
    public final void run() {
        PreviewFragment previewFragment = this.previewFragment;
        previewFragment.previousPosition = previewFragment.initialPosition;
        previewFragment.selectedPosition = 0;
        previewFragment.callback.reset();
        FilterAdapter filterAdapter = previewFragment.filterAdapter;
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }
}
