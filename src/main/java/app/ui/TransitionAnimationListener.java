/*
 * On each animator frame, calls the static AnimatedTransition.updateAnimation with the held
 * transition and the TransitionValues captured at construction, so the update can read the
 * animator's current value.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.transition.TransitionValues;

public final class TransitionAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final AnimatedTransition host;
    private final TransitionValues values;

    public TransitionAnimationListener(AnimatedTransition host, TransitionValues values) {
        this.host = host;
        this.values = values;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedTransition.updateAnimation(this.host, this.values, valueAnimator);
    }
}
