package app.core.text.spans;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lanvedor.emoji.EmojiDescriptor;

import app.core.SystemServices;
import app.emoji.ChatAnalytics;
import app.emoji.EmojiFormatter;

/** Span helpers for text being typed. */
public class ArrayUtils {

    /**
     * Puts an emoji image, sized to the paint's text, over each emoji of the typed text that has
     * none yet.
     */
    public static void replaceEmoji(Context context, ChatAnalytics emojis, SystemServices systemServices, Editable editable, Paint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int size = metrics.descent - metrics.ascent;
        int index = 0;
        while (index < editable.length()) {
            int end = EmojiFormatter.sequenceEnd(editable, index);
            if (end > index) {
                if (editable.getSpans(index, end, ImageSpan.class).length == 0) {
                    int[] codePoints = editable.subSequence(index, end).toString().codePoints().toArray();
                    editable.setSpan(new ImageSpan(emojis.getDrawable(context, size, new EmojiDescriptor.Sequence(codePoints)), ImageSpan.ALIGN_BOTTOM),
                            index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index = end;
            } else {
                index += Character.charCount(Character.codePointAt(editable, index));
            }
        }
    }
}
