package app.ui.filter;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The space kept under a preview's controls: shown or hidden with them, and padded by the system
 * bars' insets (paddingRect) so the controls stay clear of the bars.
 */
public class ControlsPadding {
    public final View view;
    public Rect paddingRect = new Rect();

    public ControlsPadding(View view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        if (this.view != null) {
            this.view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Fades in, padded by the insets. */
    public void show() {
        if (this.view != null && this.view.getVisibility() != View.VISIBLE) {
            this.view.setPadding(this.paddingRect.left, this.view.getPaddingTop(), this.paddingRect.right, this.paddingRect.bottom);
            setVisible(true);
            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setDuration(300);
            this.view.startAnimation(fade);
        }
    }

    /** Back as it was before any change: shown, with no animation left running. */
    public void reset() {
        if (this.view != null) {
            this.view.clearAnimation();
            setVisible(true);
        }
    }
}
