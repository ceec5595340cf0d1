/*
 * Receives the spannable made by linkification and passes it to the row's setFormattedText. The
 * target label, the message and the search icon flag come from construction, and the final
 * argument is always false.
 */
package app.conversation.rows;

import android.text.Spannable;

import com.lanvedor.TextEmojiLabel;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.Linkifier;
import app.call.signal.Message2;

public final class SpannableLinkCallback implements Linkifier.SpannableCallback {
    private final ConversationRow row;
    private final TextEmojiLabel label;
    private final Message2 message;
    private final boolean shouldShowSearchIcon;

    public SpannableLinkCallback(ConversationRow conversationRow, TextEmojiLabel textEmojiLabel, Message2 message, boolean z) {
        this.row = conversationRow;
        this.label = textEmojiLabel;
        this.message = message;
        this.shouldShowSearchIcon = z;
    }

    @Override
    public final void onLinkified(Spannable spannable) {
        this.row.setFormattedText(spannable, this.label, this.message, this.shouldShowSearchIcon, false);
    }
}
