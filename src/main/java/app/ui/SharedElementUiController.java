package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.transition.Transition;

/**
 * The photo screen's transitions with the shared thumbnail: transitioning is true while the
 * window's shared element moves in or out; going out runs the return transition, then finishes.
 */
@TargetApi(21)
public class SharedElementUiController extends UiController {
    public final Activity activity;
    public TransitionReadyListener callback;

    public SharedElementUiController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener hears when the enter transition ends; a screen opened without a shared element
     * runs none, and is ready at once.
     */
    @Override
    public void setTransitionCallback(TransitionReadyListener listener) {
        this.callback = listener;
        Transition transition = this.activity.getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new TransitionListener());
        } else if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void prepareEnterTransition() {
        if (!this.activity.isFinishing()) {
            this.activity.finishAfterTransition();
        }
    }

    @Override
    public void finishTransition() {
        this.transitioning = false;
    }

    public class TransitionListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
            transitioning = true;
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            transition.removeListener(this);
            transitioning = false;
            if (callback != null) {
                callback.onReady();
            }
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            onTransitionEnd(transition);
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}
