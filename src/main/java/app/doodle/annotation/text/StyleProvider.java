package app.doodle.annotation.text;

import android.graphics.Typeface;

/** The text styles offered in the text panel: each font in regular, then each in bold. */
public class StyleProvider {

    public int getStyleCount(FontProvider fontProvider) {
        return fontProvider.getFontCount() * 2;
    }

    public Typeface getTypeface(FontProvider fontProvider, int style) {
        int fonts = fontProvider.getFontCount();
        return fontProvider.getTypeface(style % fonts, style < fonts ? Typeface.NORMAL : Typeface.BOLD);
    }
}
