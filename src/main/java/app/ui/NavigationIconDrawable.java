package app.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/** A bar's navigation icon, mirrored in a right-to-left layout. */
public class NavigationIconDrawable extends InsetDrawable {
    public NavigationIconDrawable(Drawable icon) {
        super(icon, 0);
        setAutoMirrored(true);
    }
}
