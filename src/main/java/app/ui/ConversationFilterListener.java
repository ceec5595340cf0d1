/*
 * Span callback for a conversation row that forwards each formatted span, with its builder, start
 * and end offsets and chat, to the row's static formatter.
 */
package app.ui;

import android.text.SpannableStringBuilder;

import com.lanvedor.ConversationsFragment;

import app.velrevo.ChatInfo;

public final class ConversationFilterListener implements SpanHighlighter.SpanCallback {
    private final ConversationsFragment.ConversationRow host;

    public ConversationFilterListener(ConversationsFragment.ConversationRow host) {
        this.host = host;
    }

    @Override
    public final void onSpanFormatted(SpannableStringBuilder builder, int start, int end, ChatInfo chatInfo) {
        ConversationsFragment.ConversationRow.formatSpan(host, builder, start, end, chatInfo);
    }
}
