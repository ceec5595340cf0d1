package app.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** A touch outside the popup's items closes it. */
public final class RevealTouchInterceptor implements View.OnTouchListener {
    private final RevealPopupWindow popup;
    private final Activity activity;

    public RevealTouchInterceptor(RevealPopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return RevealPopupWindow.handleTouch(this.popup, this.activity, view, event);
    }
}
