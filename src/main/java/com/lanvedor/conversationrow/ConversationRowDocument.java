package com.lanvedor.conversationrow;

import android.content.Context;

import com.lanvedor.R;

import app.ui.signal.messages.DocumentMessage2;

/** A document, by its file name. */
public class ConversationRowDocument extends ConversationRow {
    public ConversationRowDocument(Context context, DocumentMessage2 message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        DocumentMessage2 m = (DocumentMessage2) this.message;
        return withCaption(getContext().getString(R.string.row_document, m.fileName == null ? "" : m.fileName), m.caption);
    }
}
