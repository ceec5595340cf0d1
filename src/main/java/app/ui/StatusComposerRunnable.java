/*
 * Deferred status update that, when run, passes the owner activity's uiHelper and statusManager,
 * the captured text, and a StatusComposerCallback wrapping the same owner to StatusUpdater.update.
 * The activity must be a DialogToastActivity for the cast to succeed.
 */
package app.ui;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.StatusSendClickListener;

public final class StatusComposerRunnable implements Runnable {
    private final StatusSendClickListener owner;
    private final String text;

    public StatusComposerRunnable(StatusSendClickListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        StatusSendClickListener owner = this.owner;
        String text = this.text;
        StatusUpdater.update(((DialogToastActivity) owner.activity).uiHelper, owner.activity.statusManager, text, new StatusComposerCallback(owner));
    }
}
