/*
 * Built by FilterViewHolder.onClick and handed to PreviewFragment.selectItem; when run, it clears
 * the loaded flag for its position and rebinds that item so bindHolder shows the loading or failed
 * label.
 */
package d.g.filter;

// Marks the filter as not loaded and refreshes its item
public final class DeselectItemRunnable implements Runnable {
    private final FilterAdapter.FilterViewHolder holder;
    private final int position;

    public DeselectItemRunnable(FilterAdapter.FilterViewHolder viewHolder, int i) {
        this.holder = viewHolder;
        this.position = i;
    }

    @Override
    public final void run() {
        FilterAdapter.FilterViewHolder viewHolder = this.holder;
        int i = this.position;
        FilterAdapter adapter = viewHolder.adapter();
        // The flag arrays hold one entry per filter after the original, so position p maps to
        // index p - 1.
        adapter.thumbnailLoaded[i - 1] = false;
        adapter.notifyItemChanged(i);
    }
}
