/*
 * Scroll listener that tells the shared text preview fragment about every scroll change in its
 * view tree.
 */
package app.ui;

import android.view.ViewTreeObserver;

import com.lanvedor.SharedTextPreviewDialogFragment;

public final class SharedTextScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final SharedTextPreviewDialogFragment fragment;

    public SharedTextScrollListener(SharedTextPreviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final void onScrollChanged() {
        fragment.onTextScrolled();
    }
}
