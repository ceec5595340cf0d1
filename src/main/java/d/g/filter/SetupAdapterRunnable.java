/*
 * Creates the filter adapter lazily and attaches it, with a FilterLayoutManager, to the fragment's
 * recycler view; constructing the adapter also starts the first filter load. The null check means
 * repeated runs build only one adapter. SheetCallback runs it directly on dragging after removing
 * a pending post from the fragment's handler.
 */
package d.g.filter;

import android.app.Activity;
import android.view.View;

// Setup filter adapter
public final class SetupAdapterRunnable implements Runnable {
    private final PreviewFragment previewFragment;
    private final Activity activity;
    private final View view;

    public SetupAdapterRunnable(PreviewFragment previewFragment, Activity activity, View view) {
        this.previewFragment = previewFragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        PreviewFragment previewFragment = this.previewFragment;
        Activity activity = this.activity;
        View view = this.view;
        if (previewFragment.filterAdapter == null) {
            previewFragment.filterAdapter = new FilterAdapter(activity, previewFragment);
            previewFragment.recyclerView.setAdapter(previewFragment.filterAdapter);
            FilterLayoutManager layoutManager = new FilterLayoutManager(view.getContext(), 0, false);
            previewFragment.recyclerView.setLayoutManager(layoutManager);
        }
    }
}
