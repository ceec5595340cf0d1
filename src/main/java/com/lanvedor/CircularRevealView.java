package com.lanvedor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A frame whose content shows as a circle growing from a centre point, and goes as one shrinking
 * back to it; before it is laid out on screen it just shows or hides.
 */
public class CircularRevealView extends FrameLayout {
    public int duration = 300;
    public int centerX;
    public int centerY;

    public CircularRevealView(Context context) {
        super(context);
    }

    public CircularRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
    }

    /** The colour the circle fills with. */
    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void playAnimation(Animation animation) {
        startAnimation(animation);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (isAttachedToWindow() && getWidth() > 0 && this.duration > 0) {
            Animator reveal = ViewAnimationUtils.createCircularReveal(this, this.centerX, this.centerY, 0, radius());
            reveal.setDuration(this.duration);
            reveal.start();
        }
    }

    public void hide() {
        if (!isAttachedToWindow() || getWidth() == 0 || getVisibility() != View.VISIBLE) {
            setVisibility(View.INVISIBLE);
            return;
        }
        Animator conceal = ViewAnimationUtils.createCircularReveal(this, this.centerX, this.centerY, radius(), 0);
        conceal.setDuration(this.duration);
        conceal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }
        });
        conceal.start();
    }

    /** From the centre to the farthest corner. */
    private float radius() {
        float dx = Math.max(this.centerX, getWidth() - this.centerX);
        float dy = Math.max(this.centerY, getHeight() - this.centerY);
        return (float) Math.hypot(dx, dy);
    }
}
