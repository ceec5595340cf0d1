package app.doodle.annotation;

import android.os.Handler;
import android.view.View;

import com.lanvedor.doodle.DoodleView;

/** What the gesture handler works on: the doodle, and the view over it that takes the touches. */
public class GestureTarget {
    public final Handler handler;
    public final DoodleView doodleView;
    public final View overlayView;

    public GestureTarget(Handler handler, DoodleView doodleView, View overlayView) {
        this.handler = handler;
        this.doodleView = doodleView;
        this.overlayView = overlayView;
    }
}
