package com.lanvedor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The round mark on a selected item: shown when checked, hidden when not, growing in or shrinking
 * away when asked to animate.
 */
public class SelectionCheckView extends FrameLayout {
    public static final long ANIMATION_MS = 150;

    public final View mark;
    public boolean checked;

    public SelectionCheckView(Context context) {
        this(context, null);
    }

    public SelectionCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xff2196f3);
        this.mark = new View(context);
        this.mark.setBackground(circle);
        addView(this.mark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.mark.setVisibility(INVISIBLE);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        this.mark.animate().cancel();
        if (!animate) {
            this.mark.setScaleX(checked ? 1 : 0);
            this.mark.setScaleY(checked ? 1 : 0);
            this.mark.setVisibility(checked ? VISIBLE : INVISIBLE);
        } else if (checked) {
            this.mark.setVisibility(VISIBLE);
            this.mark.animate().scaleX(1).scaleY(1).setDuration(ANIMATION_MS).withEndAction(null).start();
        } else {
            this.mark.animate().scaleX(0).scaleY(0).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    SelectionCheckView.this.mark.setVisibility(INVISIBLE);
                }
            }).start();
        }
    }
}
