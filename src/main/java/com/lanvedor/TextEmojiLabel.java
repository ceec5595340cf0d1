package com.lanvedor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import app.emoji.ChatAnalytics;
import app.ui.AccessibilityHelper;
import app.emoji.EmojiFormatter;

import java.util.List;

/**
 * A label that shows emoji as images and can mark search terms in its text.
 */
public class TextEmojiLabel extends AppCompatTextView {
    public TextEmojiLabel(Context context) {
        super(context);
    }

    public TextEmojiLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEmojiLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiText(CharSequence text) {
        setEmojiText(text, null, false, 0);
    }

    /**
     * Each of highlightTerms found in the text is set in bold, only at word starts when
     * wordStartsOnly; a maxLength above 0 cuts longer text to that many chars.
     */
    public void setEmojiText(CharSequence text, List<String> highlightTerms, boolean wordStartsOnly, int maxLength) {
        if (text != null && maxLength > 0 && text.length() > maxLength) {
            int end = Character.isHighSurrogate(text.charAt(maxLength - 1)) ? maxLength - 1 : maxLength;
            text = text.subSequence(0, end);
        }
        CharSequence formatted = EmojiFormatter.format(text, getContext(), getPaint(), ChatAnalytics.getInstance());
        if (formatted != null && highlightTerms != null && !highlightTerms.isEmpty()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(formatted);
            String plain = formatted.toString();
            for (String term : highlightTerms) {
                if (term == null || term.isEmpty()) {
                    continue;
                }
                for (int i = 0; i + term.length() <= plain.length(); i++) {
                    if ((!wordStartsOnly || i == 0 || !Character.isLetterOrDigit(plain.charAt(i - 1)))
                            && plain.regionMatches(true, i, term, 0, term.length())) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), i, i + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            formatted = builder;
        }
        setText(formatted);
    }

    /**
     * Shows the drawable drawableId, sizeId (a dimension) square, after the text.
     */
    public void setEndIcon(int drawableId, int sizeId) {
        Drawable icon = getContext().getDrawable(drawableId);
        int size = getResources().getDimensionPixelSize(sizeId);
        icon.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], icon, drawables[3]);
    }

    public void clearEndIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], null, drawables[3]);
    }

    /** Lets accessibility services reach the label's links through the helper. */
    public void setAccessibilityHelper(AccessibilityHelper helper) {
        ViewCompat.setAccessibilityDelegate(this, helper);
    }
}
