package app.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.lanvedor.emoji.EmojiDescriptor;

/**
 * Puts an emoji image, sized to the paint's text, over each emoji in a text.
 */
public class EmojiFormatter {
    public static final int VARIATION_SELECTOR_16 = 0xFE0F;
    public static final int ZERO_WIDTH_JOINER = 0x200D;
    public static final int COMBINING_KEYCAP = 0x20E3;

    public static CharSequence format(CharSequence text, Context context, Paint paint, ChatAnalytics emojis) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int size = metrics.descent - metrics.ascent;
        SpannableStringBuilder builder = null;
        int index = 0;
        while (index < text.length()) {
            int end = sequenceEnd(text, index);
            if (end > index) {
                if (builder == null) {
                    builder = new SpannableStringBuilder(text);
                }
                int[] codePoints = text.subSequence(index, end).codePoints().toArray();
                ImageSpan span = new ImageSpan(emojis.getDrawable(context, size, new EmojiDescriptor.Sequence(codePoints)), ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(span, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = end;
            } else {
                index += Character.charCount(Character.codePointAt(text, index));
            }
        }
        return builder == null ? text : builder;
    }

    /**
     * The end of the emoji sequence that starts at start, or start when none starts there.
     */
    public static int sequenceEnd(CharSequence text, int start) {
        int codePoint = Character.codePointAt(text, start);
        int index = start + Character.charCount(codePoint);
        if (isRegionalIndicator(codePoint)) {
            // A flag is a pair of regional indicators.
            return index < text.length() && isRegionalIndicator(Character.codePointAt(text, index)) ? index + 2 : start;
        }
        if ((codePoint >= '0' && codePoint <= '9') || codePoint == '#' || codePoint == '*') {
            if (index < text.length() && text.charAt(index) == VARIATION_SELECTOR_16) {
                index++;
            }
            return index < text.length() && text.charAt(index) == COMBINING_KEYCAP ? index + 1 : start;
        }
        boolean presented = UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION);
        if (!presented && !(UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI)
                && index < text.length() && text.charAt(index) == VARIATION_SELECTOR_16)) {
            return start;
        }
        while (index < text.length()) {
            int next = Character.codePointAt(text, index);
            if (next == VARIATION_SELECTOR_16 || UCharacter.hasBinaryProperty(next, UProperty.EMOJI_MODIFIER)
                    || (next >= 0xE0020 && next <= 0xE007F)) {
                index += Character.charCount(next);
            } else if (next == ZERO_WIDTH_JOINER && index + 1 < text.length()
                    && UCharacter.hasBinaryProperty(Character.codePointAt(text, index + 1), UProperty.EMOJI)) {
                index += 1 + Character.charCount(Character.codePointAt(text, index + 1));
            } else {
                break;
            }
        }
        return index;
    }

    public static boolean isRegionalIndicator(int codePoint) {
        return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }
}
