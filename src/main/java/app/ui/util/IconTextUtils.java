package app.ui.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;

/** Text with an icon drawn in its line. */
public class IconTextUtils {
    /** The icon, as high as the paint's text, then a space, then the text with its spans. */
    public static CharSequence withIcon(CharSequence text, Drawable icon, TextPaint paint) {
        int size = (int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        int width = icon.getIntrinsicHeight() > 0 ? size * icon.getIntrinsicWidth() / icon.getIntrinsicHeight() : size;
        icon.setBounds(0, 0, width, size);
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        builder.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        return builder;
    }
}
