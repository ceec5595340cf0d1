/*
 * Runnable whose only action is to call refresh on the WaEditText captured at construction.
 */
package app.ui;

import com.lanvedor.WaEditText;

public final class WaEditTextRunnable implements Runnable {
    private final WaEditText activity;

    public WaEditTextRunnable(WaEditText activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refresh();
    }
}
