/*
 * Runnable that calls QuickContactActivity.handlePendingAction for the activity it was created
 * with.
 */
package app.ui;

import com.lanvedor.QuickContactActivity;

public final class QuickContactRunnable implements Runnable {
    private final QuickContactActivity activity;

    public QuickContactRunnable(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QuickContactActivity.handlePendingAction(activity);
    }
}
