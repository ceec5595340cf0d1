package com.lanvedor;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import app.locale.AppResources;

/**
 * A label that shows at most a few lines of its text, ending in a "read more" link. The link asks
 * the listener first; when the listener does not take it, the whole text is shown.
 */
public class ReadMoreTextView extends TextEmojiLabel {
    public static final int COLLAPSED_LINES = 3;

    public ExpandListener readMoreClickListener;
    public CharSequence fullText;
    public boolean expanded;
    public boolean collapsed;
    public boolean settingShownText;

    public interface ExpandListener {
        /**
         * Returns true when it handled the click, so the text stays collapsed.
         */
        boolean onExpand();
    }

    public ReadMoreTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setReadMoreClickListener(ExpandListener listener) {
        this.readMoreClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A new text starts collapsed; the shortened copy set from onMeasure keeps the full one.
        if (!this.settingShownText) {
            this.fullText = text;
            this.expanded = false;
            this.collapsed = false;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (this.expanded || this.collapsed || this.fullText == null || layout == null
                || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        String more = AppResources.getInstance().getString(R.string.read_more);
        String ellipsis = "\u2026 ";
        int lastLine = COLLAPSED_LINES - 1;
        int lineStart = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        float room = layout.getWidth() - getPaint().measureText(ellipsis + more);
        while (end > lineStart && (Character.isWhitespace(this.fullText.charAt(end - 1))
                || getPaint().measureText(this.fullText, lineStart, end) > room)) {
            end--;
        }
        if (end > 0 && Character.isHighSurrogate(this.fullText.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(this.fullText.subSequence(0, end));
        shown.append(ellipsis);
        int linkStart = shown.length();
        shown.append(more);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onReadMoreClicked();
            }
        }, linkStart, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.settingShownText = true;
        setText(shown);
        this.settingShownText = false;
        this.collapsed = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onReadMoreClicked() {
        if (this.readMoreClickListener != null && this.readMoreClickListener.onExpand()) {
            return;
        }
        setExpanded(true);
    }

    /** The whole text, or (again) its first lines ending in the link. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.collapsed = false;
        this.settingShownText = true;
        setText(this.fullText);
        this.settingShownText = false;
    }
}
