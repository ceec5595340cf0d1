package app.ui;

import android.app.Activity;

import com.lanvedor.TextStatusComposerActivity$2;

/**
 * Told by StatusUpdater that the status is posted: the composer closes with RESULT_OK.
 */
public final class StatusComposerCallback {
    private final TextStatusComposerActivity$2 owner;

    public StatusComposerCallback(TextStatusComposerActivity$2 owner) {
        this.owner = owner;
    }

    public void onStatusPosted() {
        this.owner.this$0.setResult(Activity.RESULT_OK);
        this.owner.this$0.finish();
    }
}
