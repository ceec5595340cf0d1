/*
 * Ease-out quintic curve 1 + (x - 1)^5, served by one shared instance; for example, 0.5 maps to
 * 0.96875.
 */
package d.g.xa.status;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {

    public static final EaseOutQuintInterpolator INSTANCE = new EaseOutQuintInterpolator();

    private EaseOutQuintInterpolator() {
    }

    @Override
    public final float getInterpolation(float x) {
        return 1.0F + --x * x * x * x * x;
    }


}
