package app.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fades the views it targets in as a screen opens and out as it closes: their alpha follows the
 * animation frame by frame.
 */
public class AnimatedTransition extends Visibility {
    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return animate(endValues, 0.0f, 1.0f);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return animate(startValues, 1.0f, 0.0f);
    }

    public Animator animate(TransitionValues values, float from, float to) {
        if (values == null) {
            return null;
        }
        values.view.setAlpha(from);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new TransitionAnimationListener(this, values));
        return animator;
    }

    public static void updateAnimation(AnimatedTransition transition, TransitionValues values, ValueAnimator animator) {
        values.view.setAlpha((Float) animator.getAnimatedValue());
    }
}
