/*
 * Runnable that captures a ChatActionHandler, a group, a silent flag, a Context and a
 * LoadingDialog, and when run passes all five unchanged to the static ChatActionHandler.runAction.
 * Being a Runnable, it can be handed to any executor or handler that accepts one.
 */
package app.chat;

import android.content.Context;

import app.velrevo.ChatInfo;
import app.ui.LoadingDialog;

public final class GroupActionRunnable implements Runnable {
    private final ChatActionHandler owner;
    private final ChatInfo group;
    private final boolean silent;
    private final Context context;
    private final LoadingDialog dialog;
    
    public GroupActionRunnable(final ChatActionHandler owner, final ChatInfo group, final boolean silent, final Context context, final LoadingDialog dialog) {
        this.owner = owner;
        this.group = group;
        this.silent = silent;
        this.context = context;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        ChatActionHandler.runAction(this.owner, this.group, this.silent, this.context, this.dialog);
    }
}
