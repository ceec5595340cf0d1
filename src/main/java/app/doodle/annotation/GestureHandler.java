package app.doodle.annotation;

import android.view.MotionEvent;
import android.view.View;

import com.lanvedor.doodle.DoodleView;

/**
 * Takes the touches on the view laid over the doodle. A touch that starts in pen mode or on a
 * shape goes to the doodle, in its coordinates, until the finger lifts; any other touch is left
 * to the views under it (the picture).
 */
public class GestureHandler implements View.OnTouchListener {
    public final GestureTarget target;
    public final Callback callback;
    public final int[] overlayLocation = new int[2];
    public final int[] doodleLocation = new int[2];
    public boolean forwarding;

    public GestureHandler(GestureTarget target, Callback callback) {
        this.target = target;
        this.callback = callback;
        if (target.overlayView != null) {
            target.overlayView.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        DoodleView doodleView = target.doodleView;
        view.getLocationOnScreen(overlayLocation);
        doodleView.getLocationOnScreen(doodleLocation);
        float dx = overlayLocation[0] - doodleLocation[0];
        float dy = overlayLocation[1] - doodleLocation[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            forwarding = doodleView.isEditable()
                    && (doodleView.isPenMode() || doodleView.containsShapeAt(event.getX() + dx, event.getY() + dy));
        }
        if (!forwarding) {
            return false;
        }
        MotionEvent forwarded = MotionEvent.obtain(event);
        forwarded.offsetLocation(dx, dy);
        doodleView.dispatchTouchEvent(forwarded);
        forwarded.recycle();
        callback.onDoodleTouched(event);
        return true;
    }

    /** The host's hook on touches that went to the doodle. */
    public interface Callback {
        default void onDoodleTouched(MotionEvent event) {
        }
    }
}
