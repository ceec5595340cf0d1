package app.ui;

import android.view.animation.Animation;

/** An animation listener for those that wait only for the animation's end. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
