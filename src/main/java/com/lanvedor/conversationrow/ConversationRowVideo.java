package com.lanvedor.conversationrow;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanvedor.R;

import app.ui.signal.messages.TextMessage2;

/** A video, with its length and caption. */
public class ConversationRowVideo extends ConversationRow {
    public ConversationRowVideo(Context context, TextMessage2 message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        TextMessage2 m = (TextMessage2) this.message;
        return withCaption(getContext().getString(R.string.row_video, DateUtils.formatElapsedTime(m.duration)), m.caption);
    }
}
