package app.chat;

/** The chat screen a chat menu works for. */
public interface ConversationDelegateHelper {
}
