package app.ui;

import android.view.View;
import android.view.WindowInsets;

/**
 * Hands the photo screen's window insets to it, which pads its pages by them.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private final BasePhotoActivity activity;

    public WindowInsetsListener(BasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return BasePhotoActivity.applyWindowInsets(activity, view, insets);
    }
}
