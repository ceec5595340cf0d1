package d.g.filter;

import android.view.ViewTreeObserver;

// Listener when the preview layout is complete and we want to refresh the view
public class PreviewLayoutNotifyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PreviewFragment preview;

    public PreviewLayoutNotifyListener(PreviewFragment preview) {
        this.preview = preview;
    }

    public void onGlobalLayout() {
        preview.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Layout handling comes first. notifyDataSetChanged() is then called only if the adapter has been
        // created.
        PreviewFragment.onLayoutComplete(preview);
        if (preview.filterAdapter != null) {
            preview.filterAdapter.notifyDataSetChanged();
        }
    }
}
