/*
 * Starts the held AnimatorSet each time it runs, so the start can be deferred by posting this
 * runnable.
 */
package app.ui;

import android.animation.AnimatorSet;

public final class StartAnimatorRunnable implements Runnable {
    private final AnimatorSet animatorSet;

    public StartAnimatorRunnable(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public final void run() {
        this.animatorSet.start();
    }
}
