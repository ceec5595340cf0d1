/*
 * Routes each click, with the clicked view, to SystemStatusActivity.onStatusViewClick for the
 * activity captured at construction.
 */
package app.ui;

import android.view.View;

import com.lanvedor.SystemStatusActivity;

public final class SystemStatusClickListener implements View.OnClickListener {
    private final SystemStatusActivity activity;

    public SystemStatusClickListener(SystemStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SystemStatusActivity.onStatusViewClick(activity, view);
    }
}
