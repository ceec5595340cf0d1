/*
 * A one-shot global layout listener: on the first layout pass it unregisters itself from the root
 * view's tree observer, then calls PreviewFragment.onLayoutComplete.
 */
package d.g.filter;

import android.view.ViewTreeObserver;

// Listener when the preview layout is complete
public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PreviewFragment preview;

    public PreviewLayoutListener(PreviewFragment preview) {
        this.preview = preview;
    }

    public void onGlobalLayout() {
        preview.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        PreviewFragment.onLayoutComplete(preview);
    }
}
