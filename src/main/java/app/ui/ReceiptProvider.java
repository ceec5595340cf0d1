package app.ui;

import app.ui.chat.store.ChatMessageStore;

/**
 * Supplies receipt state in the form of a ChatMessageStore.ThumbnailCache.
 */
public interface ReceiptProvider {
    ChatMessageStore.ThumbnailCache getReceiptState();
}
