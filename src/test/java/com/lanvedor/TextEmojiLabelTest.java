package com.lanvedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextEmojiLabelTest {
    @Test
    public void setsAnImageOverEachWholeEmojiSequenceAndBoldsSearchTerms() {
        String thumbs = "\uD83D\uDC4D\uD83C\uDFFD";
        String family = "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67";
        String flag = "\uD83C\uDDEB\uD83C\uDDF7";
        String keycap = "#\uFE0F\u20E3";
        String text = "Hi " + thumbs + " and " + family + flag + " # 7 " + keycap;
        TextEmojiLabel label = new TextEmojiLabel(RuntimeEnvironment.getApplication());

        label.setEmojiText(text, Collections.singletonList("AND"), false, 0);

        Spanned shown = (Spanned) label.getText();
        assertEquals(text, shown.toString());
        ImageSpan[] images = shown.getSpans(0, shown.length(), ImageSpan.class);
        String[] covered = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            covered[i] = text.substring(shown.getSpanStart(images[i]), shown.getSpanEnd(images[i]));
        }
        Arrays.sort(covered, Comparator.comparingInt(text::indexOf));
        assertArrayEquals(new String[]{thumbs, family, flag, keycap}, covered);
        StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("and", text.substring(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])));
    }
}
