/*
 * An ErrorCallback that ignores the error code and has the SetStatus activity refresh its status
 * on any error.
 */
package app.ui;

import app.call.signal.ErrorCallback;

import com.lanvedor.SetStatus;

public final class SetStatusListener implements ErrorCallback {
    private final SetStatus activity;

    public SetStatusListener(SetStatus activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code) {
        this.activity.refreshStatus();
    }
}
