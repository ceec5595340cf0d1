package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.Window;

/**
 * Readies a full-screen media window: no background of its own (the screen draws its backdrop, so
 * what lies under it shows once that fades), and a shared thumbnail that moves, resizes and
 * rescales its picture into place.
 */
public class WindowHelper {
    public void apply(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionSet move = new TransitionSet();
            move.addTransition(new ChangeBounds());
            move.addTransition(new ChangeTransform());
            move.addTransition(new ChangeImageTransform());
            window.setSharedElementEnterTransition(move);
            window.setSharedElementReturnTransition(move);
            window.setSharedElementsUseOverlay(true);
        }
    }
}
