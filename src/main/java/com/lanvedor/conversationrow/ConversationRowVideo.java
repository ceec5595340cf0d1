package com.lanvedor.conversationrow;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanvedor.MediaView;
import com.lanvedor.R;

import app.ui.signal.messages.TextMessage2;

/** A video, with its length and caption. */
public class ConversationRowVideo extends ConversationRow {
    public ConversationRowVideo(Context context, TextMessage2 message) {
        super(context, message);
        // A tap opens the chat's photos and videos on this one.
        setOnClickListener(view -> MediaView.open(getContext(), (TextMessage2) this.message, this, 1));
    }

    @Override
    public CharSequence getRowText() {
        TextMessage2 m = (TextMessage2) this.message;
        return withCaption(getContext().getString(R.string.row_video, DateUtils.formatElapsedTime(m.duration)), m.caption);
    }
}
