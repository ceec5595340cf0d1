package com.lanvedor.conversationrow;

import android.content.Context;

import com.lanvedor.MediaView;
import com.lanvedor.R;

import app.call.signal.content.ImageMessage;

/** A photo, with its caption. */
public class ConversationRowImage extends ConversationRow {
    public ConversationRowImage(Context context, ImageMessage message) {
        super(context, message);
        // A tap opens the chat's photos and videos on this one.
        setOnClickListener(view -> MediaView.open(getContext(), (ImageMessage) this.message, this, 1));
    }

    @Override
    public CharSequence getRowText() {
        ImageMessage m = (ImageMessage) this.message;
        return withCaption(getContext().getString(R.string.row_photo), m.caption);
    }
}
