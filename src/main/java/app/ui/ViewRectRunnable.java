package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Takes the clip off a view once the shared-element transition that needed it is over.
 */
public final class ViewRectRunnable implements Runnable {
    private final View view;

    public ViewRectRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ViewCompat.setClipBounds(this.view, (Rect) null);
    }
}
