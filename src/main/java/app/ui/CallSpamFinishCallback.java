/*
 * Spam report listener that finishes the held activity as soon as the report task signals that it
 * is done.
 */
package app.ui;

import android.app.Activity;

import com.lanvedor.CallSpamActivity;

public final class CallSpamFinishCallback implements SpamReportTask.Listener {
    private final CallSpamActivity activity;

    public CallSpamFinishCallback(CallSpamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        ((Activity) activity).finish();
    }
}
