package app.ui;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.TextStatusComposerActivity$2;

/**
 * Submits the text through StatusUpdater with the outer activity's UI helper and status manager,
 * reporting back through a callback bound to the same owner.
 */
public final class StatusComposerRunnable implements Runnable {
    private final TextStatusComposerActivity$2 owner;
    private final String text;

    public StatusComposerRunnable(TextStatusComposerActivity$2 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        TextStatusComposerActivity$2 owner = this.owner;
        String text = this.text;
        StatusUpdater.update(((DialogToastActivity) owner.this$0).uiHelper, owner.this$0.statusManager, text, new StatusComposerCallback(owner));
    }
}
