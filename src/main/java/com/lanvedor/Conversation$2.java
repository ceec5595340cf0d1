package com.lanvedor;

/**
 * The chat screen as its block dialogs reach it (their conversationCallback).
 */
public class Conversation$2 {
    public final Conversation this$0;

    public Conversation$2(Conversation conversation) {
        this.this$0 = conversation;
    }
}
