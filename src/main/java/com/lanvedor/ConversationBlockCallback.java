package com.lanvedor;

/**
 * The chat screen as its block dialogs reach it (their conversationCallback).
 */
public class ConversationBlockCallback {
    public final Conversation conversation;

    public ConversationBlockCallback(Conversation conversation) {
        this.conversation = conversation;
    }
}
