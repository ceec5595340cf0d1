/*
 * Editor action listener that calls sendReply(false) when the keyboard's send action fires and
 * reports the event as handled; any other action returns false, so default handling continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvedor.MessageReplyActivity;

public final class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    private final MessageReplyActivity activity;

    public ReplyEditorActionListener(MessageReplyActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        MessageReplyActivity activity = this.activity;
        boolean handled = false;
        // EditorInfo.IME_ACTION_SEND
        if (actionId == 4) {
            activity.sendReply(false);
            handled = true;
        }
        return handled;
    }
}
