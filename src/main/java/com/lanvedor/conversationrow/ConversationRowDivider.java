package com.lanvedor.conversationrow;

import android.content.Context;

import com.lanvedor.R;

import app.call.signal.content.DividerMessage;

/** An event of the chat, centred between the messages. */
public class ConversationRowDivider extends ConversationRow {
    public ConversationRowDivider(Context context, DividerMessage message) {
        super(context, message);
    }

    @Override
    public boolean isSystemRow() {
        return true;
    }

    @Override
    public CharSequence getRowText() {
        DividerMessage m = (DividerMessage) this.message;
        return m.getText() != null ? m.getText() : getContext().getString(R.string.row_event);
    }
}
