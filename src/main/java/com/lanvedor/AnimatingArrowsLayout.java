/*
 * Makes the first four children of a LinearLayout fade in and out in a staggered, repeating pulse.
 * onFinishInflate builds one AnimatorSet of four alpha animators plus a listener that restarts the
 * set whenever it ends. Attaching re-adds that listener and starts the set. Detaching removes all
 * listeners and ends the set, so the loop stops.
 */
package com.lanvedor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnimatingArrowsLayout extends LinearLayout {
    public List<View> arrows;
    public final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * This is kept in a field so that onAttachedToWindow can register it again after
     * onDetachedFromWindow has removed every listener.
     */
    private AnimatorListenerAdapter restartListener;

    public AnimatingArrowsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void startArrowAnimation() {
        this.animatorSet.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.restartListener != null) {
            // Removing the listener first avoids registering it twice when it is still attached,
            // as on the first attach after inflation.
            this.animatorSet.removeListener(this.restartListener);
            this.animatorSet.addListener(this.restartListener);
        }
        this.animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorSet animatorSet = this.animatorSet;
        // Listeners go before end(), because end() notifies end listeners and would otherwise
        // trigger a restart.
        animatorSet.removeAllListeners();
        animatorSet.end();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs at least four children. They are reversed, so child 3 starts at once
        // and child 0 starts after 300 ms.
        this.arrows = Arrays.asList(getChildAt(3), getChildAt(2), getChildAt(1), getChildAt(0));
        ArrayList arrayList = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            // Each arrow goes from alpha 0 to 0.6 and back to 0 over 750 ms, so one cycle of the
            // set lasts 1050 ms.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.arrows.get(i), "alpha", 0.0f, 0.6f, 0.0f);
            ofFloat.setDuration(750L);
            ofFloat.setStartDelay((long) (i * 100));
            arrayList.add(ofFloat);
        }
        this.animatorSet.playTogether(arrayList);
        this.restartListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Restart the set so the arrows keep pulsing
                AnimatingArrowsLayout animatingArrowsLayout = AnimatingArrowsLayout.this;
                AnimatorSet animatorSet = animatingArrowsLayout.animatorSet;
                // The restart is posted to the view's message queue instead of being run inside
                // the end callback.
                animatingArrowsLayout.post(animatorSet::start);
            }
        };
        this.animatorSet.addListener(this.restartListener);
        this.animatorSet.start();
    }
}
