package com.lanvedor.emoji.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where the emoji search shows, above the keyboard: its field and the emoji found, put in by
 * EmojiSearchController the first time it opens.
 */
public class EmojiSearchContainer extends FrameLayout {
    public EmojiSearchContainer(Context context) {
        super(context);
    }

    public EmojiSearchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
