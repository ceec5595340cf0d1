/*
 * A Runnable that calls QuickContactActivity.runDeferred on the activity captured at construction.
 */
package app.ui;

import com.lanvedor.QuickContactActivity;

public final class QuickContactTask implements Runnable {
    private final QuickContactActivity activity;

    public QuickContactTask(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QuickContactActivity.runDeferred(this.activity);
    }
}
