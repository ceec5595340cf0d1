/*
 * Dialog button listener that, whatever button was pressed, logs event 115 through EventLogger for
 * the activity given at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.EventLogger;

public final class ActivityDismissListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public ActivityDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent(this.activity, 115);
    }
}
