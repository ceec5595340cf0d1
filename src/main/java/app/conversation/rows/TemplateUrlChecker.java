/*
 * Answers the template layout's URL checks by handing each string to ConversationRow.isUrlAllowed
 * for the captured row.
 */
package app.conversation.rows;

import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.conversationrow.TemplateRowContentLayout;

public final class TemplateUrlChecker implements TemplateRowContentLayout.UrlChecker {
    private final ConversationRow row;

    public TemplateUrlChecker(ConversationRow conversationRow) {
        this.row = conversationRow;
    }

    @Override
    public final boolean isAllowed(String str) {
        return ConversationRow.isUrlAllowed(this.row, str);
    }
}
