package com.lanvedor.conversationrow;

import android.content.Context;

import com.lanvedor.R;

import app.call.signal.message.AlbumMessage;

/** The first photo of an album, with its caption. */
public class ConversationRowImageAlbum extends ConversationRow {
    public ConversationRowImageAlbum(Context context, AlbumMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        AlbumMessage m = (AlbumMessage) this.message;
        return withCaption(getContext().getString(R.string.row_album), m.caption);
    }
}
