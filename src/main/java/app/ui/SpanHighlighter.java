package app.ui;

import android.text.SpannableStringBuilder;

import app.velrevo.ChatInfo;

import java.util.List;

/**
 * Finds where the searched words stand in a chat's name and hands each place to a callback that
 * formats it.
 */
public class SpanHighlighter {
    public interface SpanCallback {
        void onSpanFormatted(SpannableStringBuilder builder, int start, int end, ChatInfo chatInfo);
    }

    /** The name with every place where a word of terms stands (any case) formatted by the callback. */
    public static SpannableStringBuilder highlight(String name, List<String> terms, ChatInfo chatInfo, SpanCallback callback) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        for (String term : terms) {
            int length = term.length();
            for (int start = 0; length > 0 && start + length <= name.length(); start++) {
                if (name.regionMatches(true, start, term, 0, length)) {
                    callback.onSpanFormatted(builder, start, start + length, chatInfo);
                    start += length - 1;
                }
            }
        }
        return builder;
    }
}
