package app.ui.util;

import android.text.Spannable;
import android.text.style.URLSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Settles the links that several passes put on one text: where two overlap, the one that starts
 * first stays, or the longer if both start together.
 */
public class SpanProcessor {

    public static void process(final Spannable text) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        Arrays.sort(spans, new Comparator<URLSpan>() {
            @Override
            public int compare(URLSpan a, URLSpan b) {
                int start = Integer.compare(text.getSpanStart(a), text.getSpanStart(b));
                return start != 0 ? start : Integer.compare(text.getSpanEnd(b), text.getSpanEnd(a));
            }
        });
        int end = -1;
        for (URLSpan span : spans) {
            if (text.getSpanStart(span) < end) {
                text.removeSpan(span);
            } else {
                end = text.getSpanEnd(span);
            }
        }
    }
}
