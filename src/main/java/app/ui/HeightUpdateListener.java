package app.ui;

import android.animation.ValueAnimator;

/**
 * Moves the layout's height along with the animation.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ExpandableFrameLayout layout;

    public HeightUpdateListener(ExpandableFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ExpandableFrameLayout.applyAnimatedHeight(this.layout, animator);
    }
}
