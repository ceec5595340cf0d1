package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view while it is pressed: by the given parts of its size on the left, top, right and
 * bottom, so it scales about the point they leave. The touch still goes on to the click.
 */
public final class TouchScaleListener implements View.OnTouchListener {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public TouchScaleListener(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPivotX(view.getWidth() * this.left / Math.max(0.0001f, this.left + this.right));
                view.setPivotY(view.getHeight() * this.top / Math.max(0.0001f, this.top + this.bottom));
                view.setScaleX(1 - this.left - this.right);
                view.setScaleY(1 - this.top - this.bottom);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1);
                view.setScaleY(1);
                break;
            default:
                break;
        }
        return false;
    }
}
