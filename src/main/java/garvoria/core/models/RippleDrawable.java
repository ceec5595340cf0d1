package garvoria.core.models;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * A touch ripple of rippleColor over content. fallback is what a view shows where ripples are
 * not drawn.
 */
public class RippleDrawable extends DecorationModel {
    public int rippleColor;
    public DecorationModel content;
    public DecorationModel fallback;

    @Override
    public Drawable toDrawable() {
        Drawable contentDrawable = content == null ? null : content.toDrawable();
        return new android.graphics.drawable.RippleDrawable(ColorStateList.valueOf(rippleColor), contentDrawable, null);
    }
}
