package garvoria.core.models;

import android.graphics.drawable.Drawable;

public class ColorDrawable extends DecorationModel {
    public int color;

    @Override
    public Drawable toDrawable() {
        return new android.graphics.drawable.ColorDrawable(color);
    }
}
