/*
 * Exposes a ChatMessageStore.ThumbnailCache through a method named getReceiptState.
 */
package app.ui;

import app.data.messages.ChatMessageStore;

public interface ReceiptProvider {
    ChatMessageStore.ThumbnailCache getReceiptState();
}
