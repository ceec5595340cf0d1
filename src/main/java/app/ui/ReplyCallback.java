/*
 * Adapter from ReplyMessages.ReplyListener to MessageReplyActivity: each reply item received goes
 * straight to handleReplyItem.
 */
package app.ui;

import com.lanvedor.MessageReplyActivity;

import app.ui.reply.ReplyItem;
import app.ui.reply.ReplyMessages;

public final class ReplyCallback implements ReplyMessages.ReplyListener {
    private final MessageReplyActivity activity;

    public ReplyCallback(MessageReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReply(ReplyItem item) {
        activity.handleReplyItem(item);
    }
}
