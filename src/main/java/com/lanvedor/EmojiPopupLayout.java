package com.lanvedor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout that keeps room at its bottom for the emoji popup while the popup shows in
 * place of the keyboard, painted in the popup's background colour.
 */
public class EmojiPopupLayout extends LinearLayout {
    public final Paint popupBackground = new Paint();
    public int popupHeight;

    public EmojiPopupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public EmojiPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setEmojiPopupBackgroundColor(int color) {
        this.popupBackground.setColor(color);
        invalidate();
    }

    /**
     * The room kept for the popup; 0 while it does not show.
     */
    public void setPopupHeight(int height) {
        if (this.popupHeight == height) {
            return;
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - this.popupHeight + height);
        this.popupHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.popupHeight > 0) {
            canvas.drawRect(0, getHeight() - this.popupHeight, getWidth(), getHeight(), this.popupBackground);
        }
    }
}
