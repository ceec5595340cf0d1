package app.core.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import com.lanvedor.R;

import app.locale.AppResources;

import java.util.List;
import java.util.Locale;

/**
 * Marks the words searched for in a text.
 */
public final class SpanFormatter {
    private SpanFormatter() {
    }

    private static String lowerKeepingLength(String s, Locale locale) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ) {
            String c = new String(Character.toChars(s.codePointAt(i)));
            String l = c.toLowerCase(locale);
            sb.append(l.length() == c.length() ? l : c);
            i += c.length();
        }
        return sb.toString();
    }

    /**
     * The text as it is when no term occurs in it, else a copy with every occurrence of each term,
     * in any case, on the highlight colour.
     */
    public static CharSequence highlight(Context context, CharSequence text, List<String> terms, AppResources appResources) {
        if (TextUtils.isEmpty(text) || terms == null || terms.isEmpty()) {
            return text;
        }
        String lower = lowerKeepingLength(text.toString(), appResources.getLocale());
        SpannableStringBuilder result = null;
        for (String term : terms) {
            if (TextUtils.isEmpty(term)) {
                continue;
            }
            String lowerTerm = lowerKeepingLength(term, appResources.getLocale());
            int start = lower.indexOf(lowerTerm);
            while (start >= 0) {
                if (result == null) {
                    result = new SpannableStringBuilder(text);
                }
                result.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.search_highlight)), start, start + lowerTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = lower.indexOf(lowerTerm, start + lowerTerm.length());
            }
        }
        return result == null ? text : result;
    }
}
