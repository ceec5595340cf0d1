/*
 * Relays a conversation query result and its flag to the static
 * Conversation.handleConversationResult, together with the conversation and id fixed when this
 * callback was built.
 */
package app.ui;

import com.lanvedor.Conversation;

public final class ConversationCallback implements ConversationQuery.Callback {
    private final long id;
    private final Conversation conversation;

    public ConversationCallback(Conversation conversation, long id) {
        this.conversation = conversation;
        this.id = id;
    }

    @Override
    public final void onConversationResult(ConversationResult result, boolean z) {
        Conversation.handleConversationResult(this.conversation, this.id, result, z);
    }
}
