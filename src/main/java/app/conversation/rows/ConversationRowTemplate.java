package app.conversation.rows;

import android.content.Context;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.conversationrow.TemplateRowContentLayout;

import app.conversation.message.types.TemplateMessage;

/** An invite to join a group, with the links of its text as buttons. */
public class ConversationRowTemplate extends ConversationRow {
    public final TemplateRowContentLayout content;

    public ConversationRowTemplate(Context context, TemplateMessage message) {
        super(context, message);
        this.content = new TemplateRowContentLayout(context);
        addView(this.content, 2);
        this.content.bind(message, new TemplateUrlChecker(this));
        this.textView.setVisibility(GONE);
    }

    @Override
    public CharSequence getRowText() {
        return getContext().getString(R.string.row_group_invite);
    }
}
