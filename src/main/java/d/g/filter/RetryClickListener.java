/*
 * Click handler for items whose filters failed to load. It restarts loading with refresh(1) and
 * then rebinds every item, so the loading labels appear.
 */
package d.g.filter;

import android.view.View;

// Listen for thumbnails load retry click
public final class RetryClickListener implements View.OnClickListener {
    private final FilterAdapter adapter;

    public RetryClickListener(FilterAdapter filterAdapter) {
        this.adapter = filterAdapter;
    }

    @Override
    public final void onClick(View view) {
        FilterAdapter filterAdapter = this.adapter;
        filterAdapter.refresh(1);
        filterAdapter.notifyDataSetChanged();
    }
}
