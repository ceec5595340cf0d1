/*
 * Click listener that sends each click to the static Conversation.handleClick, passing the
 * captured Conversation and the clicked view.
 */
package app.ui;

import android.view.View;

import com.lanvedor.Conversation;

public final class ConversationClickListener implements View.OnClickListener {
    private final Conversation activity;

    public ConversationClickListener(Conversation activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Conversation.handleClick(this.activity, view);
    }
}
