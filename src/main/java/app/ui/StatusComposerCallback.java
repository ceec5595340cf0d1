package app.ui;

import android.app.Activity;

import com.lanvedor.StatusSendClickListener;

/**
 * Told by StatusUpdater that the status is posted: the composer closes with RESULT_OK.
 */
public final class StatusComposerCallback {
    private final StatusSendClickListener owner;

    public StatusComposerCallback(StatusSendClickListener owner) {
        this.owner = owner;
    }

    public void onStatusPosted() {
        this.owner.activity.setResult(Activity.RESULT_OK);
        this.owner.activity.finish();
    }
}
