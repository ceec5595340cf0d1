package app.conversation.rows;

import android.content.Context;
import android.util.Patterns;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.signal.messages.CallMessage;

/** A link to a call, by its caption; a tap opens the link. */
public class ConversationRowLink extends ConversationRow implements LinkRow {
    public ConversationRowLink(Context context, CallMessage message) {
        super(context, message);
        String url = getLinkUrl();
        if (url != null) {
            setOnClickListener(new UrlClickListener(this, url));
        }
    }

    /** The web address of the message's text, if it has one. */
    public String getLinkUrl() {
        String text = this.message.getText();
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    @Override
    public CharSequence getRowText() {
        CallMessage m = (CallMessage) this.message;
        return withCaption(getContext().getString(R.string.row_call_link), m.caption != null ? m.caption : m.getText());
    }
}
