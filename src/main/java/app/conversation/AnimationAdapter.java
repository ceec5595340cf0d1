package app.conversation;

import android.view.animation.Animation;

/** An animation listener that reacts to none of the events until a subclass overrides one. */
public class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
