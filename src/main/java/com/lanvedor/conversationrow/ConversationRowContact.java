package com.lanvedor.conversationrow;

import android.content.Context;

import com.lanvedor.R;

import app.data.messages.ChatMessageStore;
import app.ui.signal.messages.ContactMessage;

/** A shared contact card, by the name on it. */
public class ConversationRowContact extends ConversationRow {
    public final ChatMessageStore.ThumbnailCache thumbnailCache;

    public ConversationRowContact(Context context, ContactMessage message, ChatMessageStore.ThumbnailCache thumbnailCache) {
        super(context, message);
        this.thumbnailCache = thumbnailCache;
    }

    @Override
    public CharSequence getRowText() {
        ContactMessage m = (ContactMessage) this.message;
        return getContext().getString(R.string.row_contact, m.getText() == null ? "" : m.getText());
    }
}
