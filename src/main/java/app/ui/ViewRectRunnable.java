package app.ui;

import android.graphics.Rect;
import android.view.View;

import c.f.j.q;

/**
 * Takes the clip off the view once the shared element transition has run.
 */
public final class ViewRectRunnable implements Runnable {
    private final View view;

    public ViewRectRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        q.a(this.view, (Rect) null);
    }
}
