package app.ui;

import android.content.res.Resources;

/** The screen's density (pixels per dp). */
public class ScreenMetrics {
    public static final ScreenMetrics instance = new ScreenMetrics(Resources.getSystem().getDisplayMetrics().density);

    public final float density;

    public ScreenMetrics(float density) {
        this.density = density;
    }
}
