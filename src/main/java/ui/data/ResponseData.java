package ui.data;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import garvoria.core.models.DrawableModel;
import garvoria.core.models.TextProvider;

import ui.action.ActionEvent;

/**
 * One span of rich text: its text (or a provider of it), size ("16" or "16sp", in sp), color
 * ("#RRGGBB") and style ("bold", "italic" or "bold_italic"), and an action run when it is tapped.
 */
public class ResponseData extends DrawableModel {
    public String text;
    public TextProvider textProvider;
    public String textSize;
    public String textColor;
    public String textStyle;
    public ActionEvent onClick;

    public CharSequence getText() {
        if (text != null) {
            return text;
        }
        return textProvider != null ? textProvider.getText() : "";
    }

    /**
     * Sets this span's size, color and style on start..end of the builder.
     */
    public void applyTo(SpannableStringBuilder builder, int start, int end) {
        if (textSize != null) {
            int size = Math.round(Float.parseFloat(textSize.replace("sp", "")));
            builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != null) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStyle != null) {
            int style;
            switch (textStyle) {
                case "bold":
                    style = Typeface.BOLD;
                    break;
                case "italic":
                    style = Typeface.ITALIC;
                    break;
                case "bold_italic":
                    style = Typeface.BOLD_ITALIC;
                    break;
                default:
                    style = Typeface.NORMAL;
                    break;
            }
            builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
