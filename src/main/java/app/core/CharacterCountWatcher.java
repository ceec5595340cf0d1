package app.core;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvedor.emoji.EmojiDescriptor;

import app.emoji.ChatAnalytics;
import app.emoji.EmojiFormatter;
import app.locale.AppResources;

/**
 * Counts down the characters a field has left: the counter shows the number once no more than
 * showBelow are left and hides again above that. With formatEmoji the field's emoji are drawn as
 * the app's emoji images as they are typed.
 */
public class CharacterCountWatcher implements TextWatcher {
    public final ChatAnalytics emojis;
    public final SystemServices systemServices;
    public final AppResources resources;
    public final EditText entry;
    public final TextView counter;
    public final int maxLength;
    public final int showBelow;
    public final boolean formatEmoji;

    public CharacterCountWatcher(ChatAnalytics emojis, SystemServices systemServices, AppResources resources, EditText entry, TextView counter, int maxLength, int showBelow, boolean formatEmoji) {
        this.emojis = emojis;
        this.systemServices = systemServices;
        this.resources = resources;
        this.entry = entry;
        this.counter = counter;
        this.maxLength = maxLength;
        this.showBelow = showBelow;
        this.formatEmoji = formatEmoji;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int left = this.maxLength - editable.length();
        if (left <= this.showBelow) {
            this.counter.setText(this.resources.getNumberFormat().format(left));
            this.counter.setVisibility(TextView.VISIBLE);
        } else {
            this.counter.setVisibility(TextView.GONE);
        }
        if (this.formatEmoji) {
            formatEmoji(editable);
        }
    }

    /**
     * Puts an emoji image over each emoji that has none yet.
     */
    public void formatEmoji(Editable editable) {
        android.graphics.Paint.FontMetricsInt metrics = this.entry.getPaint().getFontMetricsInt();
        int size = metrics.descent - metrics.ascent;
        int index = 0;
        while (index < editable.length()) {
            int end = EmojiFormatter.sequenceEnd(editable, index);
            if (end > index) {
                if (editable.getSpans(index, end, ImageSpan.class).length == 0) {
                    int[] codePoints = editable.subSequence(index, end).toString().codePoints().toArray();
                    editable.setSpan(new ImageSpan(this.emojis.getDrawable(this.systemServices.context, size, new EmojiDescriptor.Sequence(codePoints)), ImageSpan.ALIGN_BOTTOM),
                            index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index = end;
            } else {
                index += Character.charCount(Character.codePointAt(editable, index));
            }
        }
    }
}
