package com.lanvedor.conversationrow;

import android.content.Context;

import com.lanvedor.R;

import app.call.signal.content.ImageMessage;

/** A photo, with its caption. */
public class ConversationRowImage extends ConversationRow {
    public ConversationRowImage(Context context, ImageMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        ImageMessage m = (ImageMessage) this.message;
        return withCaption(getContext().getString(R.string.row_photo), m.caption);
    }
}
