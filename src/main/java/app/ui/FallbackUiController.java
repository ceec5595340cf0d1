package app.ui;

import android.app.Activity;

/**
 * The photo screen's transitions where shared elements are not supported: it comes in and goes
 * out without an animation.
 */
public class FallbackUiController extends UiController {
    public final Activity activity;

    public FallbackUiController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setTransitionCallback(TransitionReadyListener listener) {
        listener.onReady();
    }

    @Override
    public void prepareEnterTransition() {
        this.activity.finish();
    }

    @Override
    public void finishTransition() {
        this.activity.overridePendingTransition(0, 0);
    }
}
