package app.util;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/** Styles the spans of formatted text. */
public class TextFormatter {
    public static volatile TextFormatter instance;

    public static TextFormatter getInstance() {
        if (instance == null) {
            synchronized (TextFormatter.class) {
                if (instance == null) {
                    instance = new TextFormatter();
                }
            }
        }
        return instance;
    }

    /** Shows every link of the text in the colour, underlined as before. */
    public void styleLinks(Spannable text, int color) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ColoredUrlSpan(span.getURL(), color), start, end, flags);
        }
    }

    public static class ColoredUrlSpan extends URLSpan {
        public final int color;

        public ColoredUrlSpan(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(this.color);
        }
    }
}
