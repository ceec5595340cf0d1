/*
 * A deferred call to FilterViewHolder.selectAndScroll for one holder and position; onClick builds
 * it and hands it to PreviewFragment.selectItem.
 */
package d.g.filter;

// Select an item
public final class SelectItemRunnable implements Runnable {
    private final FilterAdapter.FilterViewHolder holder;
    private final int position;

    public SelectItemRunnable(FilterAdapter.FilterViewHolder filterViewHolder, int i) {
        this.holder = filterViewHolder;
        this.position = i;
    }

    @Override
    public final void run() {
        FilterAdapter.FilterViewHolder.selectAndScroll(this.holder, this.position);
    }
}
