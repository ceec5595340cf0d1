/*
 * Dialog button listener for MessageReplyActivity that remembers a target chat. On each press it
 * hands the activity, the target, the dialog and the pressed button to the static
 * onReplyDialogClick.
 */
package app.ui;

import android.content.DialogInterface;

import com.lanvedor.MessageReplyActivity;

import app.velrevo.ChatInfo;

public final class ReplyDialogListener implements DialogInterface.OnClickListener {
    private final MessageReplyActivity activity;
    private final ChatInfo target;

    public ReplyDialogListener(MessageReplyActivity activity, ChatInfo target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessageReplyActivity.onReplyDialogClick(activity, target, dialog, which);
    }
}
