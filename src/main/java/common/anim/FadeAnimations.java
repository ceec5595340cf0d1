package common.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Fades between two alphas; one animation may be shared by several views. */
public class FadeAnimations {

    public static Animation create(float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        return animation;
    }
}
