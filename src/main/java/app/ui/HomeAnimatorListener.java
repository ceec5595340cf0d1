/*
 * Forwards every frame update from a ValueAnimator to HomeActivity.handleAnimatorUpdate together
 * with the activity captured at construction.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.lanvedor.HomeActivity;

public final class HomeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final HomeActivity activity;

    public HomeAnimatorListener(HomeActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        HomeActivity.handleAnimatorUpdate(activity, animator);
    }
}
