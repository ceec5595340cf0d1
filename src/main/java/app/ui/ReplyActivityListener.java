/*
 * Passes a chosen reply item to onReplyItemSelected on the MessageReplyActivity this listener was
 * built with.
 */
package app.ui;

import com.lanvedor.MessageReplyActivity;

import app.ui.reply.ReplyItem;
import app.ui.reply.ReplyItemListener;

public final class ReplyActivityListener implements ReplyItemListener {
    private final MessageReplyActivity activity;

    public ReplyActivityListener(MessageReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReply(ReplyItem reply) {
        this.activity.onReplyItemSelected(reply);
    }
}
