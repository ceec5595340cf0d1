package app.doodle.annotation.text;

import android.graphics.Typeface;

/** The font families a text on the doodle can take. */
public class FontProvider {
    public static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-condensed"};

    public int getFontCount() {
        return FAMILIES.length;
    }

    public Typeface getTypeface(int font, int style) {
        return Typeface.create(FAMILIES[font], style);
    }
}
