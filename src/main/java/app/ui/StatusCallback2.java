/*
 * Passes each status string it receives to SetStatus.applyStatus together with the captured
 * SetStatus activity.
 */
package app.ui;

import app.ui.message.StatusTextListener;

import com.lanvedor.SetStatus;

public final class StatusCallback2 implements StatusTextListener {
    private final SetStatus activity;

    public StatusCallback2(SetStatus activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatus(String status) {
        SetStatus.applyStatus(activity, status);
    }
}
